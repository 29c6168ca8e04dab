/*
 * Collects the Dest valor of every CapitalAsegurado on two parcels of MainApp.tasacionHC, the real
 * one and the contracted one, into Integer arrays. Both calls receive "Dest" and add their own
 * prefix, so the keys are "ParcelaRealDest" and "ParcelaContratacionDest" and do not overwrite
 * each other.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;

import java.util.HashMap;

public class Validacion00021_OpcionDestinoDAO {

    public Object getDatos(){
        HashMap<String, Object> datos = new HashMap<String, Object>();

        this.putParcelaReal("Dest", datos);
        this.putParcelaContratacion("Dest", datos);

        return datos;
    }

    public void putParcelaReal(String nombre, HashMap<String, Object> datos) {

        Integer[] opDest;

        try {
            // The array length is the list size, and the loop walks the chain again on every pass.
            // An empty list stores an empty array.
            opDest = new Integer[MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().size()];

            for(int i = 0; i < MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().size(); i++)
                opDest[i] = ((CapitalAsegurado) MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(i)).getDatosVariables().getDest().getValor();

            datos.put("ParcelaReal" + nombre, opDest);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
        }
    }


    public void putParcelaContratacion(String nombre, HashMap<String, Object> datos) {

        Integer[] opDest;

        try {
            opDest = new Integer[MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().size()];

            for(int i = 0; i < MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().size(); i++)
                opDest[i] = ((CapitalAsegurado) MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(i)).getDatosVariables().getDest().getValor();

            // The prefix and name give "ParcelaContratacionDest". This is stored only if every
            // element was read without a NullPointerException.
            datos.put("ParcelaContratacion" + nombre, opDest);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
        }
    }
}
