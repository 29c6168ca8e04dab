package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.infoadicional.siniestrossi.SiniestrosSI;
import es.agroseguro.tablet2020.model.predocumento.Siniestro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the claims for the sheet once, at construction, so getDatos reflects MainApp.tasacionHC as
 * it stood when the object was built.
 */
public class Validacion00002_ReferenciaDAO {

    String referencia = "";
    SiniestrosSI siniestrosSI;
    private List<SiniestrosSI> lSiniestrosSI;

    public Validacion00002_ReferenciaDAO() {
        cargarListadoSiniestros();
    }

    public Validacion00002_ReferenciaDAO(String referencia) {
        this.referencia = referencia;
        cargarListadoSiniestros();
    }

    public Object getDatos() {
        HashMap<String, Object> hm = new HashMap<>();
        putReferenciaHoja("referenciaHoja", hm);
        // referenciaSiniestro is added only when at least one claim was loaded, so the key can be
        // absent.
        putReferenciaSiniestro("referenciaSiniestro", hm);

        return hm;
    }

    public void putReferenciaHoja(String attributoXML, HashMap hmValores) {
        hmValores.put(attributoXML,
                Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(
                        MainApp.tasacionHC, "getIdentificador().getReferencia()")));
    }


    /**
     * Extrae la referencia contenida en las cabeceras de cada uno de los siniestros asociados a la hoja de campo a tasar
     * Se añade la referencia en el HashMap con el formato necesario para la comprobación
     *
     * @param attributoXML es el nombre del XML con el que será accedido desde el fichero de configuración de validaciones
     * @param hmValores    parámetro en el que será guardado el formato []String que contiene el dato recibido de la referencia del siniestro
     */
    public void putReferenciaSiniestro(String attributoXML, HashMap hmValores) {

        if (lSiniestrosSI != null && lSiniestrosSI.size() > 0) {

            String[] arrReferenciaSiniestros = new String[lSiniestrosSI.size()];

            for (int i = 0; i < lSiniestrosSI.size(); i++) {
                // Each loaded claim must carry a CabeceraSI or this throws; the array keeps the
                // order of the claims in the sheet.
                arrReferenciaSiniestros[i] = Utils.stringNullCheck(
                        lSiniestrosSI.get(i).getSiniestro().getCabeceraSI().getReferencia());
            }
            hmValores.put(attributoXML, arrReferenciaSiniestros);
        }

    }

    //Lanza al servicio la tarea de obtener el listado de siniestros
    private void cargarListadoSiniestros() {

        // getSiniestros() itself must not be null; when it holds no claims, lSiniestrosSI stays
        // null.
        if (MainApp.tasacionHC.getSiniestros().getSiniestro() != null
                && !MainApp.tasacionHC.getSiniestros().getSiniestro().isEmpty()) {
            lSiniestrosSI = new ArrayList<SiniestrosSI>();
            siniestrosSI = new SiniestrosSI();
            HojaCampoService hojaCampoService = new HojaCampoService();

            for (Siniestro siniestro : MainApp.tasacionHC.getSiniestros().getSiniestro()) {
                SiniestrosSI siniestrosSIaux = hojaCampoService.obtenerListadoSiniestros(
                        siniestro.getAnioSiniestro(),
                        siniestro.getNumeroSiniestro()
                );

                // Claims for which the service returns null, or which have no Siniestro, are
                // skipped, so the array can be shorter than the sheet's claim list.
                if (siniestrosSIaux != null) {
                    if (siniestrosSIaux.getSiniestro() != null) {

                        siniestrosSI = new SiniestrosSI();
                        siniestrosSI.setSiniestro(siniestrosSIaux.getSiniestro());

                        lSiniestrosSI.add(siniestrosSI);
                    }
                }

            }
        }
    }
}
