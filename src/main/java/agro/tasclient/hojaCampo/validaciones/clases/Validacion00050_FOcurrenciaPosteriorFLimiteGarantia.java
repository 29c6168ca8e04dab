/*
 * Raises an error when an occurrence date of an appraised risk falls after the end of main
 * guarantees (getFFinGarantiasPrincipal) in that risk's condicionado. This applies only when none
 * of the change flags for contracting factors, species or scope is "true". The change flags come
 * from the DAO map built in the constructor, while risks, condicionado and valuation state come
 * from the shared MainApp.tasacionHC model. For each risk, every occurrence date is compared with
 * every condicionado entry that has the same risk code, and the risk's estadoTasacion code can
 * then cancel the finding. The first risk that still triggers ends the scan and notifies the
 * error; otherwise the error is cleared.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00050_FOcurrenciaPosteriorFLimiteGarantiaDAO;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo;
import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00050_FOcurrenciaPosteriorFLimiteGarantia extends Validacion {
    private static final Logger LOGGER =
        Logger.getLogger(Validacion00050_FOcurrenciaPosteriorFLimiteGarantia.class);

    public Validacion00050_FOcurrenciaPosteriorFLimiteGarantia() {

        datos = (HashMap) new Validacion00050_FOcurrenciaPosteriorFLimiteGarantiaDAO().getDatos();
    }

    @Override
    public void ejecutar(String code) {
        LOGGER.info("******************************************* EJECUTANDO " +
                    this.getClass().getName());
        try {
            // The contracting-factor flag is a comma-separated string with one value per factor,
            // e.g. "false,true".
            String[] hayCambio =
                Utils.nullCheck(datos.get("hayCambioFactoresContratacion")).split(",");
            String hayCambioEspecie = Utils.nullCheck(datos.get("hayCambioEspecie"));
            String hayCambioAmbito = Utils.nullCheck(datos.get("hayCambioAmbito"));

            boolean existeFechaPosterior = false;
            boolean existeFechaPosteriorAux = false;
            LOGGER.debug("hayCambioFactoresContratacion: " + Arrays.toString(hayCambio));
            LOGGER.debug("hayCambioEspecie: " + Utils.stringNullCheck(hayCambioEspecie));
            LOGGER.debug("hayCambioAmbito: " + Utils.stringNullCheck(hayCambioAmbito));

            boolean isValid = false;

            // For that example Arrays.toString gives "[false, true]", so the substring test for
            // "true" catches any factor set to true. With any flag set, the check does not apply.
            if (!Arrays.toString(hayCambio).contains("true") &&
                !hayCambioEspecie.equals("true") && !hayCambioAmbito.equals("true")) {

                // Cogemos el listado de Riesgos que se va a tasar
                List<RiesgoTasar> listadoRiesgos =
                    MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
                List<CondicionadoRiesgo> listCondRiesgosPR =
                    MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo();
                // Getter path prefix chosen from the model. It is later joined with
                // ".getEstadoTasacion()" and invoked by reflection on each RiesgoTasar.
                String getterMethodRiesgoTasar =
                    ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().",
                                                       ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
                String estadoTasacion = "";
                String[] estadoTasacionPartes;

                // Recorremos los riesgos a tasar
                for (int p = 0; p < listadoRiesgos.size(); p++) {
                    // aux becomes true once any date of this risk is after a matching guarantee
                    // end, and it stays true. auxHayAlgun8064 holds only the result of the last
                    // comparison made against a matching condicionado entry.
                    boolean aux = false, auxHayAlgun8064 = false;

                    // Recorremos las fechas de ocurrencia del riesgo
                    List<FechaOcurrencia> listaFechaOcurrencia =
                        listadoRiesgos.get(p).getFechasOcurrencia().getFechaOcurrencia();
                    for (int t = 0; t < listaFechaOcurrencia.size(); t++) {
                        // Comparamos las fechas de ocurrencias con la fecha de finalizar garantia del
                        // condicionado para sacar aviso.
                        for (int i = 0; i < listCondRiesgosPR.size(); i++) {
                            if (listCondRiesgosPR.get(i)
                                                 .getCodigoRiesgo()
                                                 .equals(listadoRiesgos.get(p).getCodigo())) {
                                // Date.after is strict: a date equal to the guarantee end does not
                                // count.
                                if (listaFechaOcurrencia.get(t)
                                                        .getFecha()
                                                        .after(listCondRiesgosPR.get(i)
                                                                                .getFFinGarantiasPrincipal())) {
                                    aux = true;
                                    auxHayAlgun8064 = true;
                                } else {
                                    auxHayAlgun8064 = false;
                                }
                            }
                        }
                    }
                    // Consultamos la validacion del estado tasacion
                    estadoTasacion =
                            (String) ClaseObjetoUtils.getValueFromNestedGetterMethod(listadoRiesgos
                                                                                                   .get(p),
                                                                                     getterMethodRiesgoTasar +
                                                                                     ".getEstadoTasacion()");
                    // When the last comparison was after the end, the finding stands unless the
                    // state code before the first "-" is "15", as in "15 - x".
                    if (auxHayAlgun8064) {
                        isValid = true;
                        if (estadoTasacion != null && estadoTasacion.contains("-")) {
                            estadoTasacionPartes = estadoTasacion.split("-");
                            if (estadoTasacionPartes[0].trim().equals("15")) {
                                isValid = false;
                            }
                        }

                    }

                    // Example: date d1 after and date d2 before the end of one matching entry give
                    // aux true and a last result of false. In that case a state code of "21"
                    // cancels the finding.
                    if (aux && !auxHayAlgun8064) {
                        isValid = true;
                        if (estadoTasacion != null && estadoTasacion.contains("-")) {

                            estadoTasacionPartes = estadoTasacion.split("-");
                            if (estadoTasacionPartes[0].trim().equals("21")) {
                                isValid = false;
                            }
                        }
                    }

                    // isValid is never reset between risks, so it can only carry over as false.
                    // The first risk that keeps it true ends the scan.
                    if (isValid) {
                        break;
                    }

                }

            } else {
                quitarError(code);
            }

            // isValid true here means the finding stands and the error is notified; any other
            // outcome clears it.
            if (isValid) {
                notificarError(code);
            } else {
                quitarError(code);
            }
        } catch (Exception e) {
            // Any exception, such as a null list or a failed reflective call, is only logged and
            // leaves the error state unchanged.
            LOGGER.error("******************************************* Error al realizar la validacion: " +
                         this.getClass().getSimpleName() + " " + e.toString());
        }
    }
}
