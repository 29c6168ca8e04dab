/*
 * Turns a TasacionHCConjunta document into a flat TasacionConjuntaDetalle record. It copies
 * header, identifier, plot location and first insured capital fields, and joins risk codes, risk
 * descriptions and occurrence dates into strings separated by "|". The one method reads only its
 * argument and keeps no state between calls. Any exception while walking the nested structure,
 * such as an empty capital list or a missing section, is logged and gives null instead of a partly
 * filled record, so callers must handle null.
 */
package agro.tasclient.hojaCampo.conjunta.service.converter;

import agro.tasclient.hojaCampo.conjunta.model.TasacionConjuntaDetalle;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionHCConjunta;

import org.apache.log4j.Logger;

public class TasacionConjuntaDetalleConverter {

    private Logger LOGGER = Logger.getLogger(TasacionConjuntaDetalleConverter.class);

    public TasacionConjuntaDetalle tasacionHCATasacionDetalle(TasacionHCConjunta tc) {

        try {
            TasacionConjuntaDetalle tcDetalle = new TasacionConjuntaDetalle();
            // recogemos riesgos y descriptivos separados por |
            String riesgos = "";
            String descriptivos = "";

            // Codes and descriptions are appended in the same order, so the n-th code matches the
            // n-th description. The bar goes only between items, so codes 1, 3, 7 give "1|3|7"
            // with no trailing bar. An empty risk list leaves both strings as "".
            for (int i = 0; i < tc.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size(); i++) {
                riesgos += ((RiesgoTasar) tc.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i)).getCodigo();
                descriptivos += ((RiesgoTasar) tc.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i)).getDescriptivo();
                if (i < tc.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size() - 1) {
                    riesgos += "|";
                    descriptivos += "|";
                }
            }

            tcDetalle.setC_riesgo(riesgos);
            tcDetalle.setDes_riesgos(descriptivos);
            // Only the first CapitalAsegurado is read, here and for superficie and tipo below.
            // intValue drops any fraction of the amount. If the list is empty, get(0) throws and
            // the whole conversion returns null.
            tcDetalle.setCantidad_complemen(((CapitalAsegurado) tc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadComplementaria().intValue());
            tcDetalle.setCantidad_principal(((CapitalAsegurado) tc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().intValue());
            tcDetalle.setCultivo(tc.getParcelaReal().getCosecha().getCultivo());
            // bucle2 para recoger fechas
            String fechas = "";
            // Each date is written back as dd/MM/yyyy after a pass through yyyy-MM-dd. "|" is
            // added between every two dates, including the last date of one risk and the first of
            // the next.
            for (int i = 0; i < tc.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size(); i++) {
                for (int j = 0; j < ((RiesgoTasar) tc.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i)).getFechasOcurrencia().getFechaOcurrencia().size(); j++) {
                    if (!fechas.isEmpty())
                        fechas += "|";
                    fechas += FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(FechaUtils.DateToString(((FechaOcurrencia) ((RiesgoTasar) tc.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i)).getFechasOcurrencia().getFechaOcurrencia().get(j)).getFecha(), "yyyy-MM-dd"), "yyyy-MM-dd"), "dd/MM/yyyy");
                }
            }
            tcDetalle.setFec_ocurrencias(fechas);

            tcDetalle.setTipo_tasacion(tc.getCabecera().getTipodocumento());
            tcDetalle.setLinea(tc.getCabecera().getLinea());
            tcDetalle.setNif_asegurado(tc.getCabecera().getAsegurado().getNif());
            tcDetalle.setComarca(tc.getParcelaReal().getUbicacion().getComarca());
            tcDetalle.setPlan(tc.getIdentificador().getPlan());
            tcDetalle.setProvincia(tc.getParcelaReal().getUbicacion().getProvincia());
            tcDetalle.setReferencia_poliza(tc.getIdentificador().getReferencia());
            tcDetalle.setSuperficie_parcela(((CapitalAsegurado) tc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getSuperficie().doubleValue());
            tcDetalle.setT_capital(((CapitalAsegurado) tc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getTipo());
            // The extra data section is optional; without it the contact phones stay null rather
            // than failing the conversion.
            tcDetalle.setTelefonos_contacto(tc.getDatosAdicionalesExcel() == null ? null : tc.getDatosAdicionalesExcel().getTelefonosContacto());
            tcDetalle.setTermino(tc.getParcelaReal().getUbicacion().getTermino());
            tcDetalle.setNumero_TC(tc.getIdentificador().getHojaCampo());
            tcDetalle.setModulo(tc.getCabecera().getReferContratacion().getModulo());
            tcDetalle.setNombreAsegurado(tc.getCabecera().getAsegurado().getNombreAsegurado());
            return tcDetalle;
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
        return null;

    }
}
