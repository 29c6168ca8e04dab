/*
 * Flattens two kinds of appraisal input documents, a Predocumento and a TasacionHC, into one flat
 * TasacionDetalle record. Each public method builds a new record inside a single try block,
 * reading nested getters field by field. Lists such as risks, occurrence dates, preventive
 * measures and claims are joined into one string with "|", and the SIGPAC parts with "/". Dates
 * are rewritten to dd/MM/yyyy through FechaUtils, and "1970-01-01" is stored when a date is
 * absent. Any exception while reading, such as a missing nested object or an empty list read at
 * index 0, is logged and turns the whole result into null. Both methods read the review flag from
 * static state in MainApp; the TasacionHC path also takes the last joint appraisal from MainApp,
 * while the Predocumento path works it out from the document's earlier appraisals.
 */
package agro.tasclient.encargos.service.converter;

import agro.tasclient.MainApp;
import agro.tasclient.encargos.model.TasacionDetalle;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.Predocumento;
import es.agroseguro.tablet2020.model.predocumento.TasacionAnterior;
import es.agroseguro.tablet2020.model.predocumento.TasacionesAnteriores;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Holds no state besides the logger, so one instance can convert any number of documents, and each
 * call returns a fresh TasacionDetalle or null.
 */
public class TasacionDetalleConverter {
	
	/**
	 * Instance logger used only by the two catch blocks to record which class and method failed
	 * before they return null.
	 */
	private Logger LOGGER = Logger.getLogger(TasacionDetalleConverter.class);
	
	
	/**
	 * Maps a Predocumento to a TasacionDetalle, taking crop data from the first insured capital of
	 * ParcelaContratacion and the optional extra data from DatosAdicionalesExcel. Most nested
	 * objects are read without null checks: Encargos, Peritacion, Cabecera, Asegurado, Direccion,
	 * the first capital's DatosVariables and each of its variables must be present. If any is
	 * missing, the catch block below returns null instead of a partly filled record.
	 */
	public TasacionDetalle predocumentoATasacionDetalle(Predocumento predocumento) {
		
		try {
			TasacionDetalle detalle = new TasacionDetalle();
			// Reads the first encargo without a size check, so an empty encargo list throws here
			// and the method returns null; the TasacionHC path guards this case instead.
			detalle.setAnio_encargo(predocumento.getEncargos().getEncargo().get(0).getAnioEncargo());
			{
				String codigoriesgo = "", descriptivo = "";
				// Joins the code and the description of every risk in the same order with "|"
				// between items and none at the end. For example, risks with codes 1 and 2 and
				// descriptions A and B give "1|2" and "A|B", and an empty list gives "" for both.
				for (int i = 0; i < predocumento.getPeritacion().getRiesgosTasar().getRiesgoTasar().size(); i++){
					codigoriesgo += predocumento.getPeritacion().getRiesgosTasar().getRiesgoTasar().get(i).getCodigo();
					descriptivo += predocumento.getPeritacion().getRiesgosTasar().getRiesgoTasar().get(i).getDescriptivo();
					if (i < predocumento.getPeritacion().getRiesgosTasar().getRiesgoTasar().size()-1){
						codigoriesgo += "|";
						descriptivo += "|";
					}
				}
				detalle.setC_riesgo(codigoriesgo);
				detalle.setDes_riesgos(descriptivo);
			}
			// Only the first insured capital is used for every capital-based field; extra capitals
			// are ignored, and an empty list throws, which leads to a null result.
			detalle.setCantidad_complemen(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadComplementaria().intValue());
			detalle.setCantidad_principal(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().intValue());
			detalle.setCaract_explotacion(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getCarExpl().getValor());
			detalle.setCiclo_cultivo(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getCiCul().getValor());
			detalle.setComarca(predocumento.getParcelaContratacion().getUbicacion().getComarca());
			// Without DatosAdicionalesExcel the shared flag defaults to "N", while the other
			// fields taken from that block default to null.
			detalle.setCompartido(predocumento.getDatosAdicionalesExcel()==null?"N":predocumento.getDatosAdicionalesExcel().getCompartido());
			detalle.setCultivo(predocumento.getParcelaContratacion().getCosecha().getCultivo());
			detalle.setDenominac_origen_igp(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getCodDO().getValor());
			detalle.setDes_utt(predocumento.getDatosAdicionalesExcel() == null?null:predocumento.getDatosAdicionalesExcel().getDesUtt());
			detalle.setDestino(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getDest().getValor());
			detalle.setEdad(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getEdad().getValor());
			// The date is printed as yyyy-MM-dd, parsed back and printed as dd/MM/yyyy, so 5 March
			// 2021 ends as "05/03/2021". The same three-step conversion is used for every Date
			// field in both methods.
			if(predocumento.getCabecera().getReferContratacion() != null && predocumento.getCabecera().getReferContratacion().getFechaEntradaVigorP() != null ){
			    detalle.setF_entrada_vigor(
			        predocumento.getCabecera().getReferContratacion().getFechaEntradaVigorP() == null ? null : FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(FechaUtils.DateToString(predocumento.getCabecera().getReferContratacion().getFechaEntradaVigorP(), "yyyy-MM-dd"), "yyyy-MM-dd"), "dd/MM/yyyy"));
			}else{
			    // The fallback is stored in yyyy-MM-dd order, while converted dates are in
			    // dd/MM/yyyy. Code reading these fields therefore sees both shapes, and the same
			    // holds for every "1970-01-01" default below.
			    detalle.setF_entrada_vigor("1970-01-01");
			}
			if(predocumento.getDatosAdicionalesExcel() != null && predocumento.getDatosAdicionalesExcel().getFechaFinGarantias() != null){
			    detalle.setF_fin_garantias(
			        predocumento.getDatosAdicionalesExcel() == null ? null : FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(FechaUtils.DateToString(predocumento.getDatosAdicionalesExcel().getFechaFinGarantias(), "yyyy-MM-dd"), "yyyy-MM-dd"), "dd/MM/yyyy"));
			}else{
			    detalle.setF_fin_garantias("1970-01-01");
			}
			if(predocumento.getDatosAdicionalesExcel() != null && predocumento.getDatosAdicionalesExcel().getFechaRecepcionParcela() != null){
				detalle.setF_recepcion_par(
				        predocumento.getDatosAdicionalesExcel() == null ? null : FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(FechaUtils.DateToString(predocumento.getDatosAdicionalesExcel().getFechaRecepcionParcela(), "yyyy-MM-dd"), "yyyy-MM-dd"), "dd/MM/yyyy"));
			}else{
			    detalle.setF_recepcion_par("1970-01-01");
			}
			// The guard checks only that FecRecol exists, and its getValor() is then converted.
			if(predocumento.getPeritacion().getDatosVariablesPeritacion() != null && predocumento.getPeritacion().getDatosVariablesPeritacion().getFecRecol() != null){
				detalle.setF_recoleccion(
				        predocumento.getPeritacion().getDatosVariablesPeritacion().getFecRecol() == null ? null : FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(FechaUtils.DateToString(predocumento.getPeritacion().getDatosVariablesPeritacion().getFecRecol().getValor(), "yyyy-MM-dd"), "yyyy-MM-dd"), "dd/MM/yyyy"));
			}else{
			    detalle.setF_recoleccion("1970-01-01");
			}
			if(predocumento.getPeritacion().getDatosVariablesPeritacion() != null && predocumento.getPeritacion().getDatosVariablesPeritacion().getFecSiemTrasp() != null){
				detalle.setF_siembra_trasplante(
				        predocumento.getPeritacion().getDatosVariablesPeritacion().getFecSiemTrasp() == null ? null : FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(FechaUtils.DateToString(predocumento.getPeritacion().getDatosVariablesPeritacion().getFecSiemTrasp().getValor(), "yyyy-MM-dd"), "yyyy-MM-dd"), "dd/MM/yyyy"));
			}else{
			    detalle.setF_siembra_trasplante("1970-01-01");
			}
			{
				// Occurrence dates of all risks go into one flat string, each date separated by
				// "|". For example, risk 0 with dates d1 and d2 and risk 1 with d3 give
				// "d1|d2|d3". A later risk with no dates adds nothing. If risk 0 has no dates and
				// risk 1 has d3, the separator added at j == 0 gives "|d3".
				String fechas = "";
				for (int i = 0; i < predocumento.getPeritacion().getRiesgosTasar().getRiesgoTasar().size(); i++){
					for (int j = 0; j < predocumento.getPeritacion().getRiesgosTasar().getRiesgoTasar().get(i).getFechasOcurrencia().getFechaOcurrencia().size(); j++){
						if (i>0 && j==0){
							fechas += "|";
						}
						fechas += FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(FechaUtils.DateToString(predocumento.getPeritacion().getRiesgosTasar().getRiesgoTasar().get(i).getFechasOcurrencia().getFechaOcurrencia().get(j).getFecha(), "yyyy-MM-dd"), "yyyy-MM-dd"), "dd/MM/yyyy");
						if (j < predocumento.getPeritacion().getRiesgosTasar().getRiesgoTasar().get(i).getFechasOcurrencia().getFechaOcurrencia().size()-1){
							fechas += "|";
						}
					}
				}
				detalle.setFec_ocurrencias(fechas);
			}
			if(predocumento.getDatosAdicionalesExcel() != null && predocumento.getDatosAdicionalesExcel().getFechaRecepcionSini() != null){
			    // FechaRecepcionSini is already a String in yyyy-MM-dd, so it is parsed directly
			    // without DateToString: "2021-03-05" becomes "05/03/2021". A missing value gets
			    // "1970-01-01".
			    detalle.setFec_recepcion_sini(
			            predocumento.getDatosAdicionalesExcel() == null ? null : FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(predocumento.getDatosAdicionalesExcel().getFechaRecepcionSini(), "yyyy-MM-dd"), "dd/MM/yyyy"));
			}else{
			    detalle.setFec_recepcion_sini("1970-01-01");
			}
			// Only the fixed date is used as a fallback when ReferContratacion or its payment date
			// is missing; the module and collective reference below still read ReferContratacion
			// directly.
			if(predocumento.getCabecera().getReferContratacion() != null && predocumento.getCabecera().getReferContratacion().getFechaPago() != null){
				  detalle.setFecha_pago(
                          predocumento.getCabecera().getReferContratacion().getFechaPago() == null ? null : FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(FechaUtils.DateToString(predocumento.getCabecera().getReferContratacion().getFechaPago(), "yyyy-MM-dd"), "yyyy-MM-dd"), "dd/MM/yyyy"));
			}else{
				detalle.setFecha_pago("1970-01-01");
			}
			detalle.setFrutos_caidos(predocumento.getDatosAdicionalesExcel() == null ? null : predocumento.getDatosAdicionalesExcel().getFrutosCaidos());
			// Plain copies. Each value passes through unchanged, and a missing parent object
			// throws and yields a null result.
			detalle.setHoja_campo(predocumento.getIdentificador().getHojaCampo());
			detalle.setI_valor_produccion(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getValorAsegurado().doubleValue());
			detalle.setLinea(predocumento.getCabecera().getLinea());
			detalle.setLocalidad_asegurado(predocumento.getCabecera().getAsegurado().getDireccion().getLocalidad());
			
			{
				String medidas = "";
				// MedPrev is optional. When it is absent the field is "", and otherwise its values
				// are joined with "|", so ["1", "3"] becomes "1|3".
				if (predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getMedPrev() != null){
					for (int i = 0; i < predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getMedPrev().getValor().size(); i++){
						medidas += predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getMedPrev().getValor().get(i);
						if (i < predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getMedPrev().getValor().size()-1)
							medidas += "|";
					}
				}
				detalle.setMedida_preventiva(medidas);
			}
			detalle.setMetros_cuadrados(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getMet2().getValor());
			detalle.setMetros_lineales(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getMet().getValor());
			// This path always stores model 0, while the TasacionHC path copies the model from its
			// header.
			detalle.setModelo(0);
			// ReferContratacion must be present here, even though the date blocks above accept it
			// being null; without it the method returns null.
			detalle.setModulo(predocumento.getCabecera().getReferContratacion().getModulo());
			detalle.setN_hoja(predocumento.getParcelaContratacion().getHoja());
			detalle.setN_parcela(predocumento.getParcelaContratacion().getParcela());
			// The fixed phone is set only when present and is converted with intValue(); otherwise
			// the record keeps its default.
			if(predocumento.getCabecera().getAsegurado().getDatosContacto().getTelefonoFijo() != null){
				detalle.setN_telefono_asegurado(predocumento.getCabecera().getAsegurado().getDatosContacto().getTelefonoFijo().intValue());
			}
			detalle.setN_unidades(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getNumUnid().getValor());
			detalle.setNif_asegurado(predocumento.getCabecera().getAsegurado().getNif());
			detalle.setNombre_asegurado(predocumento.getCabecera().getAsegurado().getNombreAsegurado());
			detalle.setNombre_mediador(predocumento.getDatosAdicionalesExcel() == null ? null : predocumento.getDatosAdicionalesExcel().getNombreMediador());
			detalle.setNombre_parcela(predocumento.getParcelaContratacion().getNombreParcela());
			detalle.setNombre_tomador(predocumento.getDatosAdicionalesExcel() == null ? null : predocumento.getDatosAdicionalesExcel().getNombreTomador());
			detalle.setNombre_via_asegurado(predocumento.getCabecera().getAsegurado().getDireccion().getVia());
			detalle.setNumero_encargo(predocumento.getEncargos().getEncargo().get(0).getNumeroEncargo());
			
			{
				// Each claim is written as year-number and the claims are joined with "|". For
				// example, 2021/45 and 2022/7 give "2021-45|2022-7". A null claim list gives "",
				// but the Siniestros container itself must exist.
				String siniestros = "";
				if (predocumento.getSiniestros().getSiniestro() != null){
					for (int i = 0; i < predocumento.getSiniestros().getSiniestro().size(); i++){
						siniestros += predocumento.getSiniestros().getSiniestro().get(i).getAnioSiniestro() + "-" + predocumento.getSiniestros().getSiniestro().get(i).getNumeroSiniestro();
						if (i < predocumento.getSiniestros().getSiniestro().size()-1)
							siniestros += "|";
					}
				}
				detalle.setNumero_siniestros(siniestros);
			}
			
			detalle.setOpcion_helada(predocumento.getDatosAdicionalesExcel() == null ? null : predocumento.getDatosAdicionalesExcel().getOpcionHelada());
			detalle.setOpfh(predocumento.getDatosAdicionalesExcel() == null ? null : predocumento.getDatosAdicionalesExcel().getOpfh());
			detalle.setNombre_peritos(predocumento.getDatosAdicionalesExcel() == null ? null : predocumento.getDatosAdicionalesExcel().getNombresPeritosAsignados());
			detalle.setPersonas_contacto(predocumento.getDatosAdicionalesExcel() == null ? null : predocumento.getDatosAdicionalesExcel().getPersonasContacto());
			detalle.setPlan(predocumento.getIdentificador().getPlan());
			detalle.setPractica_cultural(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getPraCult().getValor());
			detalle.setPrecio_parcela(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getPrecio().doubleValue());
			detalle.setProvincia(predocumento.getParcelaContratacion().getUbicacion().getProvincia());
			detalle.setRdto_m_limitado(predocumento.getDatosAdicionalesExcel() == null ? null : predocumento.getDatosAdicionalesExcel().getRendimientoMaxLimitado());
			detalle.setRef_colectivo(predocumento.getCabecera().getReferContratacion().getReferenciaColectivo());
			detalle.setReferencia_poliza(predocumento.getIdentificador().getReferencia());
			{
				// Builds the seven SIGPAC parts, from province to recinto, into one "/"-separated
				// key such as "28/79/0/0/12/345/1". String concatenation writes a null part as the
				// text "null".
				String sigpac = "";
				sigpac += predocumento.getParcelaContratacion().getSIGPAC().getProvincia() + "/";
				sigpac += predocumento.getParcelaContratacion().getSIGPAC().getTermino() + "/";
				sigpac += predocumento.getParcelaContratacion().getSIGPAC().getAgregado() + "/";
				sigpac += predocumento.getParcelaContratacion().getSIGPAC().getZona() + "/";
				sigpac += predocumento.getParcelaContratacion().getSIGPAC().getPoligono() + "/";
				sigpac += predocumento.getParcelaContratacion().getSIGPAC().getParcela() + "/";
				sigpac += predocumento.getParcelaContratacion().getSIGPAC().getRecinto();
				detalle.setSigpac(sigpac);
			}
			// Concatenating with "" turns the value into text, and a missing block or value gives
			// "" rather than null.
			detalle.setSiniestros_anteriores(predocumento.getDatosAdicionalesExcel() != null && predocumento.getDatosAdicionalesExcel().getSiniestrosAnteriores() != null ? predocumento.getDatosAdicionalesExcel().getSiniestrosAnteriores() + "" : "");
			detalle.setSistema_cultivo(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getSisCult().getValor());
			detalle.setSistema_produccion(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getSisProd().getValor());
			detalle.setSistema_proteccion(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getSisProt().getValor());
			detalle.setSistema_conduccion(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getSisCond().getValor());
			detalle.setSuperficie_parcela(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getSuperficie().doubleValue());
			detalle.setT_capital(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo());
			detalle.setT_instalacion(predocumento.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getTipInst().getValor());
			detalle.setTelefonos_contacto(predocumento.getDatosAdicionalesExcel() == null ? null : predocumento.getDatosAdicionalesExcel().getTelefonosContacto());
			detalle.setTermino(predocumento.getParcelaContratacion().getUbicacion().getTermino());
			detalle.setUtt(predocumento.getDatosAdicionalesExcel() == null ? null : predocumento.getDatosAdicionalesExcel().getUtt());
			detalle.setVariedad(predocumento.getParcelaContratacion().getCosecha().getVariedad());
			detalle.setZona_encargo(predocumento.getEncargos().getEncargo().get(0).getZonaEncargo());
			// Reads static state from MainApp, so the flag must be set there before conversion to
			// take effect. A null or blank value gives "N"; any other value is stored as returned,
			// without trimming.
			detalle.setRevisarTasado(MainApp.getRevisarTasado() == null || "".equals(MainApp.getRevisarTasado().trim()) ? "N" : MainApp.getRevisarTasado());

			// The helper is only called for a non-empty list. A null or empty list stores "".
			if(predocumento.getTasacionesanteriores() != null && predocumento.getTasacionesanteriores().getTasacionAnterior() != null &&  predocumento.getTasacionesanteriores().getTasacionAnterior().size() > 0){
				// Unlike the TasacionHC path, the last joint appraisal comes from this document's
				// own earlier appraisals and not from MainApp.
				detalle.setUltimaTasacionConjunta(obtenerTasacionConjuntaMasReciente(predocumento, predocumento.getTasacionesanteriores()));
			}else{
				detalle.setUltimaTasacionConjunta("");
			}
			
			
			return detalle;
		} catch (Exception e) {
			// Logs the class name and the name returned by Utils.getNombreMetodo, prints the stack
			// trace and returns null. Any partly built record is discarded, so callers must treat
			// null as a failed conversion.
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
			return null;
		}
	}
	

	/**
	 * Returns the joint appraisal of the most recent earlier appraisal that has both a series and
	 * a number, or "" if none has them. It reads the list straight from predocumento, so the
	 * caller must make sure the list is non-null.
	 */
	private String obtenerTasacionConjuntaMasReciente(Predocumento predocumento, TasacionesAnteriores tasacionesanteriores) {
		String numTasacionConjuntaAux = "";
		// The comparison starts from the earliest possible date, so any entry with both series and
		// number can be picked, whatever the first entry holds. The result stays "" when no entry
		// has both series and number.
		Date fechaTasacionReciente = new Date(Long.MIN_VALUE);
		// Walks the list by index and keeps the latest qualifying entry. Each candidate's
		// FechaTasacion must be non-null, since Date.compareTo(null) throws; that exception
		// reaches the caller's catch block and makes the whole conversion return null.
		for(int i = 0; i < predocumento.getTasacionesanteriores().getTasacionAnterior().size(); i++){
			TasacionAnterior aux = predocumento.getTasacionesanteriores().getTasacionAnterior().get(i);
			if(aux.getNumeroTasacionConjuntaANT() != null && aux.getSerieTasacionConjuntaANT() != null){
				Date fechaTasacionActual = aux.getFechaTasacion();
				int comp = fechaTasacionActual.compareTo(fechaTasacionReciente);
				// Using >= means that entries with the same date go to the later one in the list.
				// For example, two entries both dated 2021-06-01 return the second one's series
				// and number.
				if(comp >= 0){
					// The result is series, a hyphen and number. For example, an entry from
					// 2020-05-01 with series 3 and number 12 and one from 2021-06-01 with series 3
					// and number 40 give "3-40".
					numTasacionConjuntaAux = aux.getSerieTasacionConjuntaANT().toString() + "-" + aux.getNumeroTasacionConjuntaANT().toString();
					fechaTasacionReciente = fechaTasacionActual;
				}
			}
		}

		return numTasacionConjuntaAux;
	}
	

	/**
	 * Maps a TasacionHC to a TasacionDetalle. It follows the Predocumento path, but reads crop
	 * data from ParcelaReal and risks from RiesgosPeritacion, and it tolerates more missing data.
	 * An empty encargo list, a missing DatosVariables, a missing Direccion and a missing SisCond
	 * each leave their fields at the record's default instead of failing. Peritacion, Cabecera,
	 * DatosContacto, Siniestros, SIGPAC and the first capital are still required, or the result is
	 * null.
	 */
	public TasacionDetalle tasacionHCATasacionDetalle(TasacionHC hc) {
		
		try {
			TasacionDetalle detalle = new TasacionDetalle();
			// With no encargo the year, number and zone are simply not set, rather than failing.
			if (hc.getEncargos().getEncargo().size() > 0)
				detalle.setAnio_encargo(hc.getEncargos().getEncargo().get(0).getAnioEncargo());
			{
				String codigoriesgo = "", descriptivo = "";
				// Same "|" join as in the Predocumento path, applied to RiesgosPeritacion: codes 1
				// and 2 give "1|2", and an empty list gives "".
				for (int i = 0; i < hc.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size(); i++){
					codigoriesgo += hc.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getCodigo();
					descriptivo += hc.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getDescriptivo();
					if (i < hc.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size()-1){
						codigoriesgo += "|";
						descriptivo += "|";
					}
				}
				detalle.setC_riesgo(codigoriesgo);
				detalle.setDes_riesgos(descriptivo);
			}
			// The first capital and its quantities must exist; only DatosVariables is treated as
			// optional below.
			detalle.setCantidad_complemen(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadComplementaria().intValue());
			detalle.setCantidad_principal(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().intValue());
			// The fields read from the first capital's DatosVariables are set only when it is
			// present. Without it they keep their default, and every other field is still set.
			if (hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables() != null){
				detalle.setCaract_explotacion(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getCarExpl().getValor());
				detalle.setCiclo_cultivo(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getCiCul().getValor());
			}
			detalle.setComarca(hc.getParcelaReal().getUbicacion().getComarca());
			detalle.setCompartido(hc.getDatosAdicionalesExcel()==null?"N":hc.getDatosAdicionalesExcel().getCompartido());
			detalle.setCultivo(hc.getParcelaReal().getCosecha().getCultivo());
			// Every DatosVariables field is set under its own null check on the container. A
			// present container still needs each variable used, such as CodDO or Dest, to be
			// non-null; only SisCond has its own check, further down.
			if (hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables() != null)
				detalle.setDenominac_origen_igp(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getCodDO().getValor());
			detalle.setDes_utt(hc.getDatosAdicionalesExcel() == null?null:hc.getDatosAdicionalesExcel().getDesUtt());
			if (hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables() != null)
				detalle.setDestino(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getDest().getValor());
			if (hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables() != null)
				detalle.setEdad(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getEdad().getValor());
			// The ternary seen in the Predocumento path is dropped here because the guard already
			// ensures the date exists.
			if(hc.getCabecera().getReferContratacion() != null && hc.getCabecera().getReferContratacion().getFechaEntradaVigorP() != null ){
			    detalle.setF_entrada_vigor(
			        (FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(FechaUtils.DateToString(hc.getCabecera().getReferContratacion().getFechaEntradaVigorP(), "yyyy-MM-dd"), "yyyy-MM-dd"), "dd/MM/yyyy")));
			}else{
			    detalle.setF_entrada_vigor("1970-01-01");
			}
			if(hc.getDatosAdicionalesExcel() != null && hc.getDatosAdicionalesExcel().getFechaFinGarantias() != null){
			    detalle.setF_fin_garantias(
			        hc.getDatosAdicionalesExcel() == null ? null : (FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(FechaUtils.DateToString(hc.getDatosAdicionalesExcel().getFechaFinGarantias(), "yyyy-MM-dd"), "yyyy-MM-dd"), "dd/MM/yyyy")));
			}else{
			    detalle.setF_fin_garantias("1970-01-01");
			}
			if(hc.getDatosAdicionalesExcel() != null && hc.getDatosAdicionalesExcel().getFechaRecepcionParcela() != null){
				detalle.setF_recepcion_par(
				        hc.getDatosAdicionalesExcel() == null ? null : (FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(FechaUtils.DateToString(hc.getDatosAdicionalesExcel().getFechaRecepcionParcela(), "yyyy-MM-dd"), "yyyy-MM-dd"), "dd/MM/yyyy")));
			}else{
			    detalle.setF_recepcion_par("1970-01-01");
			}
			// Here, unlike the Predocumento path, a FecRecol with a null value stores null instead
			// of converting or using the fixed fallback; the sowing date below follows the same
			// rule.
			if(hc.getPeritacion().getDatosVariablesPeritacion() != null && hc.getPeritacion().getDatosVariablesPeritacion().getFecRecol() != null){
				detalle.setF_recoleccion(
				        hc.getPeritacion().getDatosVariablesPeritacion().getFecRecol().getValor() == null ? null : (FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(FechaUtils.DateToString(hc.getPeritacion().getDatosVariablesPeritacion().getFecRecol().getValor(), "yyyy-MM-dd"), "yyyy-MM-dd"), "dd/MM/yyyy")));
			}else{
			    detalle.setF_recoleccion("1970-01-01");
			}
			if(hc.getPeritacion().getDatosVariablesPeritacion() != null && hc.getPeritacion().getDatosVariablesPeritacion().getFecSiemTrasp() != null){
				detalle.setF_siembra_trasplante(
				        hc.getPeritacion().getDatosVariablesPeritacion().getFecSiemTrasp().getValor() == null ? null : (FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(FechaUtils.DateToString(hc.getPeritacion().getDatosVariablesPeritacion().getFecSiemTrasp().getValor(), "yyyy-MM-dd"), "yyyy-MM-dd"), "dd/MM/yyyy")));
			}else{
			    detalle.setF_siembra_trasplante("1970-01-01");
			}
			{
				String fechas = "";
				// Same flattening rule as the Predocumento path: all dates in one "|"-joined
				// string, with a separator before the first date of every risk after the first.
				for (int i = 0; i < hc.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size(); i++){
					
					for (int j = 0; j < hc.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getFechasOcurrencia().getFechaOcurrencia().size(); j++){
						if (i>0 && j==0){
							fechas += "|";
						}
						fechas += FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(FechaUtils.DateToString(hc.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getFechasOcurrencia().getFechaOcurrencia().get(j).getFecha(), "yyyy-MM-dd"), "yyyy-MM-dd"), "dd/MM/yyyy");
						if (j < hc.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getFechasOcurrencia().getFechaOcurrencia().size()-1){
							fechas += "|";
						}
					}
				}
				detalle.setFec_ocurrencias(fechas);
			}
			// FechaRecepcionSini is parsed directly as a yyyy-MM-dd string, so "2021-03-05" is
			// stored as "05/03/2021".
			if(hc.getDatosAdicionalesExcel() != null && hc.getDatosAdicionalesExcel().getFechaRecepcionSini() != null){
			    detalle.setFec_recepcion_sini(hc.getDatosAdicionalesExcel() == null ? null : (FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(hc.getDatosAdicionalesExcel().getFechaRecepcionSini(), "yyyy-MM-dd"), "dd/MM/yyyy")));
			}else{
			    detalle.setFec_recepcion_sini("1970-01-01");
			}
			if(hc.getCabecera().getReferContratacion() != null && hc.getCabecera().getReferContratacion().getFechaPago() != null){
				detalle.setFecha_pago(
				        hc.getCabecera().getReferContratacion().getFechaPago() == null ? null : (FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(FechaUtils.DateToString(hc.getCabecera().getReferContratacion().getFechaPago(), "yyyy-MM-dd"),  "yyyy-MM-dd"), "dd/MM/yyyy")));
			}else{
				detalle.setFecha_pago("1970-01-01");
			}
			detalle.setFrutos_caidos(hc.getDatosAdicionalesExcel() == null ? null : hc.getDatosAdicionalesExcel().getFrutosCaidos());
			detalle.setHoja_campo(hc.getIdentificador().getHojaCampo());
			detalle.setI_valor_produccion(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getValorAsegurado().doubleValue());
			detalle.setLinea(hc.getCabecera().getLinea());
			// A missing address stores a null locality instead of failing; the ternary inside
			// returns the same value either way.
			if(hc.getCabecera().getAsegurado().getDireccion() != null){
			    detalle.setLocalidad_asegurado(hc.getCabecera().getAsegurado().getDireccion().getLocalidad() == null ? null : hc.getCabecera().getAsegurado().getDireccion().getLocalidad());
			}else{
			    detalle.setLocalidad_asegurado(null);
			}
			{
				String medidas = "";
				// Both DatosVariables and MedPrev are checked, so either being absent gives "" for
				// the preventive measures.
				if (hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables() != null && hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getMedPrev() != null){
					for (int i = 0; i < hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getMedPrev().getValor().size(); i++){
						medidas += hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getMedPrev().getValor().get(i);
						if (i < hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getMedPrev().getValor().size()-1)
							medidas += "|";
					}
				}
				detalle.setMedida_preventiva(medidas);
			}
			if (hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables() != null)
				detalle.setMetros_cuadrados(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getMet2().getValor());
			if (hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables() != null)
				detalle.setMetros_lineales(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getMet().getValor());
			// Copies the model from the header, where the Predocumento path stores 0.
			detalle.setModelo(hc.getCabecera().getModelo());
			detalle.setModulo(hc.getCabecera().getReferContratacion().getModulo());
			detalle.setN_hoja(hc.getParcelaReal().getHoja());
			detalle.setN_parcela(hc.getParcelaReal().getParcela());
			if(hc.getCabecera().getAsegurado().getDatosContacto().getTelefonoFijo() != null){
				detalle.setN_telefono_asegurado(hc.getCabecera().getAsegurado().getDatosContacto().getTelefonoFijo().intValue());
			}
			if (hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables() != null)
				detalle.setN_unidades(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getNumUnid().getValor());
			detalle.setNif_asegurado(hc.getCabecera().getAsegurado().getNif());
			detalle.setNombre_asegurado(hc.getCabecera().getAsegurado().getNombreAsegurado());
			detalle.setNombre_mediador(hc.getDatosAdicionalesExcel() == null ? null : hc.getDatosAdicionalesExcel().getNombreMediador());
			detalle.setNombre_parcela(hc.getParcelaReal().getNombreParcela());
			detalle.setNombre_tomador(hc.getDatosAdicionalesExcel() == null ? null : hc.getDatosAdicionalesExcel().getNombreTomador());
			// With no address the street is left unset rather than set to null, unlike the
			// locality above.
			if(hc.getCabecera().getAsegurado().getDireccion() != null){
			    detalle.setNombre_via_asegurado(hc.getCabecera().getAsegurado().getDireccion().getVia() == null ? null : hc.getCabecera().getAsegurado().getDireccion().getVia());
			}
			// Guarded like the year, so an empty encargo list leaves the number unset.
			if (hc.getEncargos().getEncargo().size() > 0)
				detalle.setNumero_encargo(hc.getEncargos().getEncargo().get(0).getNumeroEncargo());
			{
				String siniestros = "";
				// Claims use the same year-number format joined with "|", and a null claim list
				// gives "".
				if (hc.getSiniestros().getSiniestro() != null){
					for (int i = 0; i < hc.getSiniestros().getSiniestro().size(); i++){
						siniestros += hc.getSiniestros().getSiniestro().get(i).getAnioSiniestro() + "-" + hc.getSiniestros().getSiniestro().get(i).getNumeroSiniestro();
						if (i < hc.getSiniestros().getSiniestro().size()-1)
							siniestros += "|";
					}
				}
				detalle.setNumero_siniestros(siniestros);
			}
			detalle.setOpcion_helada(hc.getDatosAdicionalesExcel() == null ? null : hc.getDatosAdicionalesExcel().getOpcionHelada());
			detalle.setOpfh(hc.getDatosAdicionalesExcel() == null ? null : hc.getDatosAdicionalesExcel().getOpfh());
			detalle.setNombre_peritos(hc.getDatosAdicionalesExcel() == null ? null : hc.getDatosAdicionalesExcel().getNombresPeritosAsignados());
			detalle.setPersonas_contacto(hc.getDatosAdicionalesExcel() == null ? null : hc.getDatosAdicionalesExcel().getPersonasContacto());
			detalle.setPlan(hc.getIdentificador().getPlan());
			if (hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables() != null)
				detalle.setPractica_cultural(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getPraCult().getValor());
			detalle.setPrecio_parcela(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getPrecio().doubleValue());
			detalle.setProvincia(hc.getParcelaReal().getUbicacion().getProvincia());
			detalle.setRdto_m_limitado(hc.getDatosAdicionalesExcel() == null ? null : hc.getDatosAdicionalesExcel().getRendimientoMaxLimitado());
			detalle.setRef_colectivo(hc.getCabecera().getReferContratacion().getReferenciaColectivo());
			detalle.setReferencia_poliza(hc.getIdentificador().getReferencia());
			{
				// Same seven-part "/" key as in the Predocumento path, built from ParcelaReal's
				// SIGPAC data.
				String sigpac = "";
				sigpac += hc.getParcelaReal().getSIGPAC().getProvincia() + "/";
				sigpac += hc.getParcelaReal().getSIGPAC().getTermino() + "/";
				sigpac += hc.getParcelaReal().getSIGPAC().getAgregado() + "/";
				sigpac += hc.getParcelaReal().getSIGPAC().getZona() + "/";
				sigpac += hc.getParcelaReal().getSIGPAC().getPoligono() + "/";
				sigpac += hc.getParcelaReal().getSIGPAC().getParcela() + "/";
				sigpac += hc.getParcelaReal().getSIGPAC().getRecinto();
				detalle.setSigpac(sigpac);
			}
			// Missing extra data or a missing value gives "", not null, so this field is never
			// null on this path.
			detalle.setSiniestros_anteriores(hc.getDatosAdicionalesExcel() != null && hc.getDatosAdicionalesExcel().getSiniestrosAnteriores() != null ? hc.getDatosAdicionalesExcel().getSiniestrosAnteriores() + "" : "");
			if (hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables() != null)
				detalle.setSistema_cultivo(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getSisCult().getValor());
			if (hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables() != null)
				detalle.setSistema_produccion(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getSisProd().getValor());
			if (hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables() != null)
				detalle.setSistema_proteccion(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getSisProt().getValor());
			// SisCond is the only variable with its own null check, so a missing SisCond leaves
			// the conduction system unset while the others still require their variables.
			if (hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables() != null && hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getSisCond() != null)
				detalle.setSistema_conduccion(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getSisCond().getValor());
			detalle.setSuperficie_parcela(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getSuperficie().doubleValue());
			detalle.setT_capital(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo());
			if (hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables() != null)
				detalle.setT_instalacion(hc.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getTipInst().getValor());
			detalle.setTelefonos_contacto(hc.getDatosAdicionalesExcel() == null ? null : hc.getDatosAdicionalesExcel().getTelefonosContacto());
			detalle.setTermino(hc.getParcelaReal().getUbicacion().getTermino());
			detalle.setUtt(hc.getDatosAdicionalesExcel() == null ? null : hc.getDatosAdicionalesExcel().getUtt());
			detalle.setVariedad(hc.getParcelaReal().getCosecha().getVariedad());
			// Guarded like the other encargo fields.
			if (hc.getEncargos().getEncargo().size() > 0)
				detalle.setZona_encargo(hc.getEncargos().getEncargo().get(0).getZonaEncargo());
			// Same MainApp rule as the Predocumento path: a null or blank flag gives "N", and any
			// other value is stored as returned.
			detalle.setRevisarTasado(MainApp.getRevisarTasado() == null || "".equals(MainApp.getRevisarTasado().trim()) ? "N" : MainApp.getRevisarTasado());
			// Unlike the Predocumento path, this value comes from static state in MainApp and not
			// from the document. A null or blank value is stored as "", and any other value is
			// stored untrimmed.
			detalle.setUltimaTasacionConjunta(MainApp.getUltimaTasacionConjunta() == null || "".equals(MainApp.getUltimaTasacionConjunta().trim()) ? "" : MainApp.getUltimaTasacionConjunta());
			return detalle;
			
		} catch (Exception e) {
			// Same failure handling as the Predocumento path: log, print the stack trace and
			// return null, so a missing required object never yields a partial record.
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
			return null;
		}
	}


}
