/*
 * When any risk to assess has code 02, requires an attached document named after the sheet's
 * identifiers. The expected name is referencia-plan-hojaCampo-Incendio.docx, built from the
 * identifier of MainApp.tasacionHC through nested getter paths. It is compared exactly against
 * each attachment's file name.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.IValidacion;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import org.apache.log4j.Logger;

public class Validacion00235_ObligatoriedadDocumentoIncendio extends Validacion implements IValidacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00235_ObligatoriedadDocumentoIncendio.class);

    @Override
    public void ejecutar(String descripcion) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {
            // With no code 02 risk, nothing is called, so an earlier error is neither raised nor
            // cleared; stringNullCheck lets risks with a null code be compared.
            if (ValidacionesUtils.getRiesgoTasar().stream().anyMatch(x->Utils.stringNullCheck(x.getCodigo()).equals("02"))) {
                // The three parts are read by reflection from getter paths given as strings.
                String referencia = Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getIdentificador().getReferencia()")).toString();
                String plan = Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getIdentificador().getPlan()")).toString();
                String hojaCampo = Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getIdentificador().getHojaCampo()")).toString();

                // A missing attachment container or list counts as a missing document.
                if (MainApp.tasacionHC.getDocumentosAdjuntos() != null && MainApp.tasacionHC.getDocumentosAdjuntos().getDocumentoAdjunto() != null) {
                    // The match is exact and case-sensitive: referencia R1, plan 7 and hoja 3
                    // require a file named R1-7-3-Incendio.docx.
                    if (MainApp.tasacionHC.getDocumentosAdjuntos().getDocumentoAdjunto().stream().anyMatch(x->Utils.stringNullCheck(x.getNombreFile()).equals(referencia + "-" + plan + "-" + hojaCampo + "-Incendio.docx")))
                        quitarError(descripcion);
                    else
                        notificarError(descripcion);
                } else
                    notificarError(descripcion);
            }
        } catch (Exception e) {
            // Only logged, so the previous error state is kept.
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
        }
    }
}
