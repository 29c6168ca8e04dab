/*
 * Collects three values from MainApp.tasacionHC into one map. The harvest date goes in as a
 * one-element Date array under "fecRecol", the header's assessment date under "fechaTasacion", and
 * the parcelaRecolectada value of the variable assessment data under "parcelaRecolectada". Each
 * helper catches NullPointerException on its own, so a missing part of the hoja drops only its own
 * key.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

public class Validacion00018_FRecoleccionAnteriorFTasacionDAO {

    private Method methodGet;
    private Object obj;

    public Object getDatos() {
        HashMap<String, Object> hm = new HashMap<>();
        putFecRecol("fecRecol", hm);
        putFecTasacion("fechaTasacion", hm);
        putParcelaRecolectada("parcelaRecolectada", hm);

        return hm;
    }

    private void putFecRecol(String attributoXML, HashMap<String, Object> hmValores) {
        // The array is put even when it stays null, so "fecRecol" exists with a null value when
        // the assessment, its variable data or the harvest-date entry is absent.
        Date[] fecRecolFinal = null;
        try {
            if (MainApp.tasacionHC.getPeritacion() != null && MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion() != null
                    && MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecRecol() != null) {
                fecRecolFinal = new Date[1];
                fecRecolFinal[0] = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecRecol().getValor();
            }
            hmValores.put(attributoXML, fecRecolFinal);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            //null
        }
    }

    private void putFecTasacion(String attributoXML, HashMap<String, Object> hmValores) {
        try {
            // A missing header throws and leaves "fechaTasacion" out of the map, while a header
            // with no date stores null under the key.
            hmValores.put(attributoXML, MainApp.tasacionHC.getCabecera().getFechaTasacion());

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            //null
        }
    }

    private void putParcelaRecolectada(String attributoXML, HashMap<String, Object> hmValores) {
        try {
            // Unlike the harvest-date step, this one has no null checks. A missing assessment,
            // variable data or parcelaRecolectada entry throws a swallowed NullPointerException,
            // so the key is left out rather than set to null.
            hmValores.put(attributoXML, MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getParcelaRecolectada().getValor());

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            //null
        }
    }
}
