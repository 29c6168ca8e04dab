/*
 * Handles the opposite case of the guarantee-end check: it runs only when at least one change flag
 * for contracting factors, species or scope is "true". It then raises the error when an occurrence
 * date of an appraised risk falls after the main guarantee end of a condicionado entry with the
 * same risk code. The flags come from the DAO map built in the constructor, while risks,
 * condicionado and valuation state come from MainApp.tasacionHC. A state code of "15" on the
 * risk's estadoTasacion cancels a finding, and the first risk still flagged stops the scan. The
 * final isValid decides between notificarError and quitarError.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00051_FOcurrenciaPosteriorFLimiteGarantiaAvisoDAO;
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

public class Validacion00051_FOcurrenciaPosteriorFLimiteGarantiaAviso extends Validacion {
    private static final Logger LOGGER =
        Logger.getLogger(Validacion00051_FOcurrenciaPosteriorFLimiteGarantiaAviso.class);

    public Validacion00051_FOcurrenciaPosteriorFLimiteGarantiaAviso() {

        datos =
                (HashMap) new Validacion00051_FOcurrenciaPosteriorFLimiteGarantiaAvisoDAO().getDatos();
    }

    @Override
    public void ejecutar(String code) {
        LOGGER.info("******************************************* EJECUTANDO " +
                    this.getClass().getName());

        try {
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

            // A substring test on the Arrays.toString output, e.g. "[false, true]", finds any
            // contracting factor set to true. When no flag is set, isValid stays false and the
            // error is cleared at the end.
            if (Arrays.toString(hayCambio).contains("true") || hayCambioEspecie.equals("true") ||
                hayCambioAmbito.equals("true")) {

                // se inicializa el recorrido de la lista de riesgos a Tasar
                List<RiesgoTasar> listadoRiesgos =
                    MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
                List<CondicionadoRiesgo> listCondRiesgosPR =
                    MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo();
                // Getter path prefix taken from the model and joined with ".getEstadoTasacion()"
                // for the reflective call on each risk.
                String getterMethodRiesgoTasar =
                    ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().",
                                                       ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
                String estadoTasacion = "";
                String[] estadoTasacionPartes;

                for (int p = 0; p < listadoRiesgos.size(); p++) {
                    // Here auxHayAlgun8064 is only ever set to true, so once a date matches it
                    // stays true for this risk.
                    boolean aux = false, auxHayAlgun8064 = false;

                    List<FechaOcurrencia> listaFechaOcurrencia =
                        listadoRiesgos.get(p).getFechasOcurrencia().getFechaOcurrencia();
                    for (int t = 0; t < listaFechaOcurrencia.size(); t++) {
                        // Se recorren todas las fechas de ocurrencia contra el condicionado del riesgo
                        for (int i = 0; i < listCondRiesgosPR.size(); i++) {
                            if (listCondRiesgosPR.get(i)
                                                 .getCodigoRiesgo()
                                                 .equals(listadoRiesgos.get(p).getCodigo())) {
                                // Date.after is strict: a date equal to the guarantee end is not
                                // flagged.
                                if (listaFechaOcurrencia.get(t)
                                                        .getFecha()
                                                        .after(listCondRiesgosPR.get(i)
                                                                                .getFFinGarantiasPrincipal())) {
                                    aux = true;
                                    auxHayAlgun8064 = true;

                                    // The error is notified at once for each matching date. If the
                                    // state check below then clears isValid and no later risk
                                    // triggers, the quitarError call at the end withdraws it.
                                    notificarError(code);

                                    isValid = true;
                                }
                            }
                        }

                    }
                    // inicializamos la validacion de estado tasacion
                    estadoTasacion =
                            (String) ClaseObjetoUtils.getValueFromNestedGetterMethod(listadoRiesgos.get(p),
                                                                                     getterMethodRiesgoTasar +
                                                                                     ".getEstadoTasacion()");
                    // A flagged risk is cancelled when the state code before the first "-" is
                    // "15". A null state, or one without "-", keeps the finding.
                    if (auxHayAlgun8064) { // aviso por fecha ocurrencia

                        isValid = true;
                        if (estadoTasacion != null && estadoTasacion.contains("-")) {

                            estadoTasacionPartes = estadoTasacion.split("-");
                            if (estadoTasacionPartes[0].trim().equals("15")) {
                                isValid = false;
                            }
                        }

                    }

                    if (aux && !auxHayAlgun8064) {
                        // validacion de la fecha ocurrencia

                        isValid = true;
                        if (estadoTasacion != null && estadoTasacion.contains("-")) {

                            estadoTasacionPartes = estadoTasacion.split("-");
                            if (estadoTasacionPartes[0].trim().equals("21")) {
                                isValid = false;
                            }
                        }
                    }

                    // Stops at the first risk still flagged. Because isValid is set again for each
                    // flagged risk, a cancelled risk does not block later ones.
                    if (isValid) {
                        break;
                    }

                }
            }

            if (isValid) {
                notificarError(code);
            } else {
                quitarError(code);
            }
        } catch (Exception e) {
            // An exception is only logged, so an error already notified inside the loop stays
            // notified.
            LOGGER.error("******************************************* Error al realizar la validacion: " +
                         this.getClass().getSimpleName() + " " + e.toString());
        }
    }
}
