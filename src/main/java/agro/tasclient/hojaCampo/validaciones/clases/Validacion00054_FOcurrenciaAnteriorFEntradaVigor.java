package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00054_FOcurrenciaAnteriorFEntradaVigorDAO;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00054_FOcurrenciaAnteriorFEntradaVigor extends Validacion {

  private static final Logger LOGGER =
    Logger.getLogger(Validacion00054_FOcurrenciaAnteriorFEntradaVigor.class);

  public Validacion00054_FOcurrenciaAnteriorFEntradaVigor() {

    datos = (HashMap) new Validacion00054_FOcurrenciaAnteriorFEntradaVigorDAO().getDatos();

  }

  @SuppressWarnings("unchecked")
  @Override
  public void ejecutar(String code) {
    LOGGER.info("******************************************* EJECUTANDO " +
                this.getClass().getName());
    
    try {

boolean isValid = false;

        String reduccionPRE = Utils.nullCheck(datos.get("reduccionPRE"));

        List<HashMap<String, Object>> listadoRiesgos =
          (List) datos.get("listadoRiesgos");
        Date fechaEntradaVigorPrincipal =
          (Date) datos.get("fechaEntradaVigorPrincipal");

        // Validación nivel riesgo

        if (!reduccionPRE.equals("21")) {

        for (int k = 0; k < listadoRiesgos.size(); k++) {
              
              // Takes the state code before the first "-", trims it and pads one-digit codes, so
              // "2 - x" becomes "02". A null estadoTasacion throws here and is caught below.
              String anual = listadoRiesgos.get(k).get("estadoTasacion").toString().split("-")[0].trim();
              if (anual.length() < 2) {
                  anual = "0"+anual;
              }
              
              // contains is a substring test, so a longer code such as "123" is also treated as
              // 23.
              if (!(anual.contains("23") || anual.contains("15") || anual.contains("02"))) {

            if ((listadoRiesgos.get(k).get("codigoRiesgo").toString().contains("34") ||
                listadoRiesgos.get(k).get("codigoRiesgo").toString().contains("56")) &&
                  (!listadoRiesgos.get(k).get("codigoRiesgo").toString().contains("01") ||
                   MainApp.tasacionHC.getCabecera().getLinea() != 301)) {

                if (!anual.contains("06") && !anual.contains("63")) {

                    if (listadoRiesgos.get(k).get("fechasOcurrencia") != null) {

                    Date[] auxFechas =
                      (Date[]) listadoRiesgos.get(k).get("fechasOcurrencia");
                    for (Date fecha : auxFechas) {

                    // Date.before is strict, so a date equal to fechaEntradaVigorPrincipal is not
                    // flagged. The break leaves only the date loop; the risk loop stops below.
                    if (fecha.before(fechaEntradaVigorPrincipal)) {

                      isValid = true;
                      break;

                    }
                  }
                }
              }
              } else {
                  if (listadoRiesgos.get(k).get("fechasOcurrencia") != null) {

                Date[] auxFechas= (Date[]) listadoRiesgos.get(k).get("fechasOcurrencia");
                for (Date fecha : auxFechas) {

                  if (fecha.before(fechaEntradaVigorPrincipal)) {

                    isValid = true;
                    break;

                  }
                }
              }
              }
            }

            if (isValid) {
                break;
            }

          }
        }

        if (isValid) {
        
          // Si existe riesgo CET23 no se notifica el error
          
            if (!ValidacionesUtils.getExisteRiesgo_CET23()) {
          notificarError(code); 
            } else {
            	quitarError(code); 
    }
        } else {
          quitarError(code);
        }
        

    } catch (Exception e) {
      // Any exception, e.g. from a missing key or a wrong cast, is only logged and leaves the
      // error state unchanged.
      LOGGER.error("******************************************* Error al realizar la validacion: " +
                   this.getClass().getSimpleName() + " " + e.toString());

    }
  }

}
