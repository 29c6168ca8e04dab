/*
 * Gathers three values from the shared MainApp.tasacionHC into one new map for a validation: the
 * collection date wrapped in a Date array, the appraisal date from the header, and the
 * collected-parcel string. getDatos calls the three put methods in that order on the same map and
 * returns it as a plain Object. Each put method walks the shared object on its own and swallows
 * its own failures, so one missing branch drops only its own key.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

public class Validacion00019_FRecoleccionPosteriorFTasacionDAO {

    private Method methodGet;
    private Object obj;

    public Object getDatos(){
        HashMap<String, Object> datos = new HashMap<String, Object>();

        // Stores a one-element Date[] when the whole peritacion chain exists; otherwise it stores
        // null under "fecRecol".
        this.putFecRecol("fecRecol", datos);
        this.putFecTasacion("fechaTasacion", datos);
        this.putParcelaRecolectada("parcelaRecolectada", datos);

        return datos;
    }

    /**
     * The null checks stop at getFecRecol, so a present FecRecol with a null valor still yields a
     * one-element array holding null.
     */
    private void putFecRecol(String nombre, HashMap<String, Object> datos) {

        Date[] fechaRecol = null;

        try {
            if (MainApp.tasacionHC.getPeritacion() != null &&
                    MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion() != null &&
                    MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecRecol() != null) {

                fechaRecol = new Date[1];
                fechaRecol[0] = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecRecol().getValor();
            }

            // The put runs even when fechaRecol stayed null. Only a null MainApp.tasacionHC raises
            // NullPointerException here, and that leaves the key out of the map.
            datos.put(nombre, fechaRecol);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
        }
    }


    private void putFecTasacion(String nombre, HashMap<String, Object> datos) {

        try {
            // A null tasacionHC or cabecera throws NullPointerException, which is swallowed, so
            // "fechaTasacion" is absent. A null date itself is stored as a null value.
            datos.put(nombre, MainApp.tasacionHC.getCabecera().getFechaTasacion());

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
        }
    }

    private void putParcelaRecolectada(String nombre, HashMap<String, Object> datos) {

        // Starts as "" so a missing peritacion branch stores an empty string rather than null.
        String parcelaRecolectada = "";

        try {
            if (MainApp.tasacionHC.getPeritacion() != null &&
                    MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion() != null &&
                    MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getParcelaRecolectada() != null) {

                parcelaRecolectada = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getParcelaRecolectada().getValor();
            }

            datos.put(nombre, parcelaRecolectada);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
        }
    }
}
