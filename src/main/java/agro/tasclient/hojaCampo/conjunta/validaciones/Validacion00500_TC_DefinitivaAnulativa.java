package agro.tasclient.hojaCampo.conjunta.validaciones;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionAnterior;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Raises or clears the given error code depending on whether the included field sheets clash with
 * earlier definitive visits.
 */
public class Validacion00500_TC_DefinitivaAnulativa extends Validacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00500_TC_DefinitivaAnulativa.class);

    public Validacion00500_TC_DefinitivaAnulativa() {
        super();
    }

    @Override
    public void ejecutar(String codigoError) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {
            boolean condicion = false;
            TasacionHC tasacionAnterior = new TasacionHC();
            // -1 means no earlier capital type has been found. The value is kept across loop
            // iterations and stays -1 when the service returns null.
            int tipoCapitalAnterior = -1;
            HojaCampoService hojaCampoService = new HojaCampoService();
            //Si indicamos que la tasación es definitiva anulativa se debe asegurar que exista una hoja previa definitiva.
            // An inmediata has no causa de anulación, and counts as not annulling.
            if (MainApp.tasacionHC.getCabecera().getCausaAnulacion() != null && MainApp.tasacionHC.getCabecera().getCausaAnulacion().intValue() > 1) {

                //Recorremos las tasaciones incluidas comprobando que contengan hojas de campo anuladas.
                Iterator iterator = MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().iterator();
                // When annulling, every included sheet must name an annulled sheet other than
                // itself. The first one that does not sets the error, and an empty list leaves
                // condicion false.
                while (iterator.hasNext()) {
                    TasacionIncluidasHC tih = (TasacionIncluidasHC) iterator.next();
                    // Both null and 0 count as no annulled sheet.
                    if (tih.getHojaCampoAnulada() == null || tih.getHojaCampoAnulada().intValue() == 0) {
                        //Si no hay ninguna hoja anulada indicamos que la validación no se cumple.
                        condicion = true;
                        break;
                    } else {
                        //Si la hoja anulada coincide con la hoja incluida significa que se está anulando la misma hoja.
                        if (tih.getHojaCampoAnulada().intValue() == tih.getHojaCampo().intValue()) {
                            condicion = true;
                            break;
                        }
                    }
                }

            } else {
                //Comprobamos en caso de que sea primera visita o una no anulativa que no existan hojas definitivas
                TasacionIncluidasHC tasacionIncluidaTemp = null;

                // Only the first included valuation is checked here. If the list is empty,
                // tasacionIncluidaTemp stays null and no earlier visit is checked.
                Iterator iterator = MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().iterator();
                if (iterator.hasNext()) {
                    tasacionIncluidaTemp = (TasacionIncluidasHC) iterator.next();
                }

                //Si existen tasaciones anteriores
                if (tasacionIncluidaTemp != null && tasacionIncluidaTemp.getTasacionesanteriores() != null && tasacionIncluidaTemp.getTasacionesanteriores().getTasacionAnterior() != null) {
                    for (TasacionAnterior tasacionAnteriorTemp : (List<TasacionAnterior>) (List) tasacionIncluidaTemp.getTasacionesanteriores().getTasacionAnterior()) {

                        // Model 114 compares capital types, while every other model fails on any
                        // earlier visit of type 2.
                        if (MainApp.tasacionHCConjunta.getCabecera().getModelo().intValue() == 114) {
                            //Comprobamos si se ha añadido la información obtenida de la hoja anterior del 114. En caso contrario la añadimos
                            if (tasacionAnteriorTemp.getTipoCapital() == null && tasacionAnteriorTemp.getTipoVisita().intValue() == 2) {
                                //Debemos recuperar el tipo de capital de la hoja definitiva anterior.
                                tasacionAnterior = hojaCampoService.obtenerTasacionAnterior(MainApp.tasacionHCConjunta.getIdentificador().getPlan(),
                                        MainApp.tasacionHCConjunta.getIdentificador().getReferencia(),
                                        MainApp.tasacionHCConjunta.getCabecera().getAsegurado().getNif(),
                                        tasacionIncluidaTemp.getHoja(), tasacionIncluidaTemp.getParcela(),
                                        tasacionIncluidaTemp.getTipoCapital(),
                                        tasacionAnteriorTemp.getHojaCampo());

                                // Storing the fetched type on the earlier entry makes later runs
                                // take the else-if branch instead of calling the service again.
                                if (tasacionAnterior != null) {
                                    tipoCapitalAnterior = ((CapitalAsegurado) tasacionAnterior.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getTipo();
                                    //Obtenemos el tipo de capital previo y se lo asignamos a la tasación previa
                                    tasacionAnteriorTemp.setTipoCapital(tipoCapitalAnterior);

                                }

                                //Si el tipo de capital tasado coincide con el indicado fallará la validación. Tipo de capital tasado y previo son iguales
                                if (tasacionIncluidaTemp.getTipoCapital() == tipoCapitalAnterior) {
                                    condicion = true;
                                    break;
                                }

                            } else if (tasacionAnteriorTemp.getTipoVisita().intValue() == 2 && tasacionIncluidaTemp.getTipoCapital() == tasacionAnteriorTemp.getTipoCapital().intValue()) {
                                //Si existe una visita tipo 2 y el tipo de capital es = al actual falla la validación.
                                condicion = true;
                                break;
                            }
                        }//No es modelo 114. Controlamos solamente el hecho de que no exista una hoja anterior definitiva
                        else {
                            if (tasacionAnteriorTemp.getTipoVisita().equals(2)) {
                                condicion = true;
                                break;
                            }
                        }
                    }
                }
            }

            Object leerColeccion = null;
            Object leerCurva = null;
            // The code is either raised or cleared on every run that completes, so an earlier
            // result does not linger.
            if (condicion) {
                notificarError(codigoError);
            } else {
                quitarError(codigoError);
            }
        } catch (Exception e) {
            // After an exception neither notificarError nor quitarError runs, so the error code
            // keeps its previous state.
            e.printStackTrace();
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
        }
    }
}
