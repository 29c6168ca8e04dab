/*
 * Flags a cell when risk 04 is present with a compatible valuation state on a plot whose insured
 * capital uses cultivation system 2, unless ValidacionesUtils reports the risk/CET 23 case. Each
 * call reads the shared MainApp.tasacionHC directly instead of a DAO map. The state of risk 04 is
 * reached through a getter path built by ValidacionesUtils.getSourceByModel and resolved by
 * ClaseObjetoUtils. Models 101 and 109 skip the check entirely and keep the current mark; any
 * exception is logged and also keeps it.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00057_RiesgoSequiaNoCompatible extends Validacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00057_RiesgoSequiaNoCompatible.class);

    @SuppressWarnings("unchecked")
    @Override
    public void ejecutar(String celda) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {
           //AMPLIACIONES 101 109
           if(MainApp.tasacionHC.getCabecera().getModelo()!= 101 && MainApp.tasacionHC.getCabecera().getModelo()!= 109){
               boolean con04 = false;
               boolean estadotasacioncompatible = false;
               boolean sisCultCon2 = false;

               // A null list or a risk with a null code throws into the catch.
               List<RiesgoTasar> riesgos = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
               //Solo seguir si existe el riesgo 04
               for (int i = 0; i < riesgos.size(); i++) {
                   // Once con04 becomes true, the same iteration reads that risk's state and then
                   // the loop breaks. Only the first risk coded "04" is examined, and the risks
                   // before it are passed over.
                   if (riesgos.get(i).getCodigo().equals("04")) {
                       con04 = true;
                   }
                   if(con04) {
                       // The prefix is joined with the model-specific accessor list to form the
                       // path that ".getEstadoTasacion()" is appended to below.
                       String getterGeneral = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);

                       // A missing state becomes "SIN_TASACION". That value contains neither "47"
                       // nor "23", so it counts as compatible.
                       String stEstadosTasacion = Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgos.get(i), getterGeneral + ".getEstadoTasacion()"), "SIN_TASACION");
                       //CET con seguro vigente(compatible)
                       if(!stEstadosTasacion.contains("47")) {
                           estadotasacioncompatible = true;
                       }
                       // Running after the "47" test means "23" wins. Example: a state of "23" is
                       // first set compatible and then set back to incompatible.
                       if (stEstadosTasacion.contains("23")){
                           estadotasacioncompatible = false;
                       }
                   }
                   if(con04){
                       break;
                   }
                   else{
                       continue;
                   }
               }
               //CULTIVO CONTRATADO SECANO
               List<CapitalAsegurado> datosCapitalAsegurados = MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado();
               // Entries with no variable data or no SisCult are skipped instead of failing; the
               // first with value 2 ends the search.
               for (int i = 0; i < datosCapitalAsegurados.size(); i++) {
                   if (datosCapitalAsegurados.get(i).getDatosVariables() != null && datosCapitalAsegurados.get(i).getDatosVariables().getSisCult() != null) {
                       if (datosCapitalAsegurados.get(i).getDatosVariables().getSisCult().getValor() == 2) {
                           sisCultCon2 = true;
                           break;
                       }
                   }
               }
               //Validacion final
               if (con04 && estadotasacioncompatible && sisCultCon2) {
                   // Here a true result clears the error instead of raising it.
                   if(ValidacionesUtils.getExisteRiesgo_CET23()){
                       quitarError(celda);
                   }
                   else{
                       notificarError(celda);
                   }
               }
               else {
                   quitarError(celda);
               }
           }
        }catch (Exception e) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
        }
    }
}
