/*
 * Builds a joint valuation from several field-sheet valuations and publishes it through MainApp's
 * static fields. The identificador with the smallest hoja de campo becomes the principal: it is
 * loaded first, and every other sheet is loaded in turn so that its encargos, riesgos with their
 * dates, and siniestros can be merged into the principal. Each sheet also gets its own
 * TasacionIncluidasHC entry. The superficies, unidades, cantidades and capital of all entries are
 * then summed into the principal. The result is copied into MainApp.tasacionHCConjunta, which gets
 * a hoja de campo from TasacionConjuntaService, and each included sheet is reloaded into
 * MainApp.listTasacionesIncluidas. Any exception is logged and ends the work at that point.
 */
package agro.tasclient.hojaCampo.conjunta;

import agro.tasclient.MainApp;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.hojaCampo.comun.Cargador;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaService;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;
import agro.tasclient.utils.Calculos;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.Encargo;
import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.predocumento.FechasOcurrencia;
import es.agroseguro.tablet2020.model.predocumento.Identificador;
import es.agroseguro.tablet2020.model.predocumento.Siniestro;
import es.agroseguro.tablet2020.model.predocumento.TasacionAnterior;
import es.agroseguro.tablet2020.model.tasacionhc.Encargos;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgosTasar;
import es.agroseguro.tablet2020.model.tasacionhc.Siniestros;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionHCConjunta;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionesAnteriores;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionesIncluidasHC;
import es.agroseguro.tipostablet2020.SiNo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * All of the work runs inside the constructor. Callers create an instance and then read the result
 * from MainApp instead of from the object.
 */
public class GeneracionTasacionConjunta {
	
	/**
	 * The catch block uses this logger to write the exception message when generation fails.
	 */
	private Logger LOGGER = Logger.getLogger(GeneracionTasacionConjunta.class);

	/**
	 * Each construction sets this flag to true before it loads anything, and this class never sets
	 * it back to false. It stays true even if generation then fails.
	 */
	public static boolean nuevaTC = false;
	
	/**
	 * The identificadores must contain at least one element, and each element must have a non-null
	 * hoja de campo. An empty list makes Collections.min throw. That exception, like any other, is
	 * only logged, and the constructor returns normally with MainApp partly filled.
	 */
	public GeneracionTasacionConjunta(List<Identificador> identificadores, List<Entorno> entornos) {
		
		try {
			
			// Resetting the shared MainApp state here keeps data from an earlier joint or single
			// valuation from mixing into this one. The map is filled again at the very end.
			MainApp.listTasacionesIncluidas = new HashMap<>();
			MainApp.tasacionHCConjunta = new TasacionHCConjunta();
			MainApp.tasacionHC = null;
			nuevaTC = true;
			
			// The same literal is passed to every cargarTasacion call in this constructor,
			// including the final reload loop.
			String tipoTrabajoServidor = "1";
			
			// 1. Cargar en memoria las tasaciones, sus encargos y sus siniestros
			TasacionesIncluidasHC tasacionesIncluidasHC = new TasacionesIncluidasHC();
			
			// 2. Recuperar capitales asegurados, superficies y unidades de todas las parcelas
			// 3. Calcular superficie, unidades y capital asegurado total de las parcelas			
			BigDecimal capitalContratado = BigDecimal.ZERO;
			// These three containers collect the merged encargos, riesgos and siniestros of all
			// sheets. After the loop they replace the principal's own containers.
			RiesgosTasar riesgosTasar = new RiesgosTasar();
			Siniestros siniestros = new Siniestros();
			Encargos encargos = new Encargos();
			
			// The principal is the identificador whose hoja de campo is lowest in natural order.
			// For example, with sheets 40, 12 and 33, sheet 12 is the principal and its data
			// serves as the base of the joint valuation.
			Identificador identificadorconMenorHojaCampo = Collections.min(identificadores, Comparator.comparing(Identificador::getHojaCampo));
			
			TasacionIncluidasHC tasacionIncluidaHCPpal = new TasacionIncluidasHC();
			TasacionesAnteriores tasacionesAnteriores;
			RiesgosTasar riesgosTasarPpal;
			
			// cargarTasacion loads a sheet into the singleton, and getTasacionHC returns what was
			// loaded. The result is stored in a field before the next cargarTasacion call, which
			// replaces what the singleton holds.
			HojaCampoJAXBService.INSTANCE.cargarTasacion(identificadorconMenorHojaCampo, tipoTrabajoServidor);
			
			MainApp.tasacionHC = HojaCampoJAXBService.INSTANCE.getTasacionHC();
			
			// Peritos are loaded once, right after the principal is loaded.
			new Cargador().loadPeritos();					
			
			//----------------------------TasacionConjuntaAdjunta--------------------------------
			// Encargos
			for (final Encargo encargoAux : MainApp.tasacionHC.getEncargos().getEncargo()) {
				// The merged containers start with the principal's own elements, so sheets loaded
				// later are deduplicated against them.
				encargos.getEncargo().add(encargoAux);
			}
			// Riesgos de la peritacion
			for (final RiesgoTasar riesgoAux : MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()) {
				riesgosTasar.getRiesgoTasar().add(riesgoAux);
			}
			// Siniestros
			for (final Siniestro siniestro: MainApp.tasacionHC.getSiniestros().getSiniestro()) {
				siniestros.getSiniestro().add(siniestro);
			}
			// This Siniestros instance keeps receiving the other tasaciones' siniestros below;
			// the principal tasación keeps its own copy of its siniestros.
			tasacionIncluidaHCPpal.setSiniestros(new Siniestros());
			tasacionIncluidaHCPpal.getSiniestros().getSiniestro().addAll(siniestros.getSiniestro());
			//----------------------------------------------------------------------------------

				// Datos de la tasacion principal
				capitalContratado = capitalContratado.add(MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados()
						.getCapitalAsegurado().get(0).getValorAsegurado());
				
				// The per-sheet value is built from the double value. capitalContratado, above,
				// adds the BigDecimal itself, so the two can differ in scale and trailing digits.
				tasacionIncluidaHCPpal.setValorAsegurado(
						new BigDecimal(MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados()
								.getCapitalAsegurado().get(0).getValorAsegurado().doubleValue()));
				// Every quantity is read from the first CapitalAsegurado only. Each "Anterior"
				// field is given the same value as its current field, so it records the value the
				// sheet had at load time.
				tasacionIncluidaHCPpal.setHojaCampo(MainApp.tasacionHC.getIdentificador().getHojaCampo());
				tasacionIncluidaHCPpal.setHoja(MainApp.tasacionHC.getParcelaReal().getHoja());
				tasacionIncluidaHCPpal.setParcela(MainApp.tasacionHC.getParcelaReal().getParcela());
				tasacionIncluidaHCPpal.setTipoCapital(MainApp.tasacionHC.getParcelaReal().getCosecha()
						.getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo());
				tasacionIncluidaHCPpal.setCantidadPrincipal(MainApp.tasacionHC.getParcelaReal().getCosecha()
						.getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal());
				tasacionIncluidaHCPpal.setCantidadPrincipalAnterior(
						MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados()
								.getCapitalAsegurado().get(0).getCantidadPrincipal());
				tasacionIncluidaHCPpal.setCantidadComplementaria(MainApp.tasacionHC.getParcelaReal().getCosecha()
						.getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadComplementaria());
				tasacionIncluidaHCPpal.setCantidadComplementariaAnterior(
						MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados()
								.getCapitalAsegurado().get(0).getCantidadComplementaria());
				tasacionIncluidaHCPpal.setSuperficieReal(MainApp.tasacionHC.getPeritacion()
						.getDatosVariablesPeritacion().getSuperficieReal().getValor());
				tasacionIncluidaHCPpal.setSuperficieRealAnterior(
						MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor());
				tasacionIncluidaHCPpal.setSuperficieDeclarada(MainApp.tasacionHC.getParcelaReal().getCosecha()
						.getCapitalesAsegurados().getCapitalAsegurado().get(0).getSuperficie());
				tasacionIncluidaHCPpal.setSuperficieDeclaradaAnterior(
						MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados()
								.getCapitalAsegurado().get(0).getSuperficie());
				
				// Unit counts are optional. When they are absent, the fields stay unset, and the
				// totals below count them as zero.
				if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() != null) {
					tasacionIncluidaHCPpal.setNumeroUnidades(MainApp.tasacionHC.getPeritacion()
							.getDatosVariablesPeritacion().getNumUnidReales().getValor());
					tasacionIncluidaHCPpal.setNumeroUnidadesAnterior(MainApp.tasacionHC.getPeritacion()
							.getDatosVariablesPeritacion().getNumUnidReales().getValor());
				}
				
				if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidM2() != null) {
					tasacionIncluidaHCPpal.setNumeroUnidadesM2(MainApp.tasacionHC.getPeritacion()
							.getDatosVariablesPeritacion().getNumUnidM2().getValor());
					tasacionIncluidaHCPpal.setNumeroUnidadesM2Anterior(MainApp.tasacionHC.getPeritacion()
							.getDatosVariablesPeritacion().getNumUnidM2().getValor());
				}
				
				// Pre and Prf are copied only when both the result and its generic definitive part
				// exist.
				if (MainApp.tasacionHC.getPeritacion().getResultadoPeritacion() != null) {
					if (MainApp.tasacionHC.getPeritacion().getResultadoPeritacion()
							.getResultadoPeritacionDefinitivaGenerica() != null) {
						tasacionIncluidaHCPpal.setPre(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion()
								.getResultadoPeritacionDefinitivaGenerica().getPre());
						tasacionIncluidaHCPpal.setPreAnterior(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion()
								.getResultadoPeritacionDefinitivaGenerica().getPre());
						tasacionIncluidaHCPpal.setPrf(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion()
								.getResultadoPeritacionDefinitivaGenerica().getPrf());
						tasacionIncluidaHCPpal.setPrfAnterior(MainApp.tasacionHC.getPeritacion()
								.getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().getPrf());
					}
				}
				// Capacidad productiva is not read from the sheet: it starts at zero for every
				// included sheet.
				tasacionIncluidaHCPpal.setCapacidadProductiva(new BigDecimal(0d));
				tasacionIncluidaHCPpal.setCapacidadProductivaAnterior(new BigDecimal(0d));
				
				tasacionIncluidaHCPpal.setNumeroVisita(MainApp.tasacionHC.getCabecera().getNumeroVisita());
				if(MainApp.tasacionHC.getCabecera().getHojaCampoAnulada() != null) {
					tasacionIncluidaHCPpal.setHojaCampoAnulada(MainApp.tasacionHC.getCabecera().getHojaCampoAnulada());
				}
				// getTasacionesanteriores()
				tasacionesAnteriores = new TasacionesAnteriores();
				// Previous valuations are converted from the predocumento model into the joint
				// model by copying four fields. They are kept per sheet.
				for (TasacionAnterior tasacionAnteriorAux: MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior()) {
					es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionAnterior tasacionAnteriorConjunta = new es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionAnterior();
					tasacionAnteriorConjunta.setFechaTasacion(tasacionAnteriorAux.getFechaTasacion());
					tasacionAnteriorConjunta.setHojaCampo(tasacionAnteriorAux.getHojaCampo());
					tasacionAnteriorConjunta.setTipoCapital(tasacionAnteriorAux.getTipoCapital());
					tasacionAnteriorConjunta.setTipoVisita(tasacionAnteriorAux.getTipoVisita());
					tasacionesAnteriores.getTasacionAnterior().add(tasacionAnteriorConjunta);
				}
				tasacionIncluidaHCPpal.setTasacionesanteriores(tasacionesAnteriores);
				
				// Riesgos por tasacionIncluida
		
				riesgosTasarPpal = new RiesgosTasar();
				for (final RiesgoTasar riesgoAux : MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion()
						.getRiesgoTasar()) {
					// A new RiesgoTasar with its own FechasOcurrencia list is built because dates
					// are appended later to the merged RiesgoTasar objects. A fresh list keeps
					// this sheet's dates as they were loaded.
					RiesgoTasar riesgo = new RiesgoTasar();
					riesgo.setCodigo(riesgoAux.getCodigo());
					riesgo.setDescriptivo(riesgoAux.getDescriptivo());
					riesgo.setFechasOcurrencia(new FechasOcurrencia());
					riesgo.getFechasOcurrencia().getFechaOcurrencia().addAll(riesgoAux.getFechasOcurrencia().getFechaOcurrencia());
	
					riesgosTasarPpal.getRiesgoTasar().add(riesgo);
				}
				tasacionIncluidaHCPpal.setRiesgosPeritacion(riesgosTasarPpal);
				tasacionIncluidaHCPpal.setExtensionGarantias(SiNo.NO);
				
				// The principal is always the first entry, and the other sheets follow in the
				// order of identificadores.
				tasacionesIncluidasHC.getTasacionIncluidasHC().add(tasacionIncluidaHCPpal);
				
				// 3.1. Calcular la superficie y numero de unidades total
				// Y SINIESTROS
				for (Identificador hoja: identificadores) {
					
					// Hojas de campo are compared by long value, not by boxed reference. An
					// identificador equal to the principal's hoja de campo is skipped. One that
					// repeats another hoja de campo is loaded, merged and summed again.
					if (hoja.getHojaCampo().longValue() != identificadorconMenorHojaCampo.getHojaCampo().longValue()) {
						TasacionIncluidasHC tasacionIncluidaHC = new TasacionIncluidasHC();
						RiesgosTasar riesgoTasar = new RiesgosTasar();
						
						TasacionesAnteriores tasacionAnterioresConjunta = new TasacionesAnteriores();
			
					HojaCampoJAXBService.INSTANCE.cargarTasacion(hoja, tipoTrabajoServidor);
	
						// tasacionHC_aux holds the sheet being merged, so MainApp.tasacionHC keeps
						// the principal.
						MainApp.tasacionHC_aux = HojaCampoJAXBService.INSTANCE.getTasacionHC();
						// Fin de cargar tasacion
						// ----------------------------IMPORT siniestros y
						// encargos--------------------------------
	
						// Encargos
						for (final Encargo encargoAux : MainApp.tasacionHC_aux.getEncargos().getEncargo()) {
							boolean contiene = false;
							// Encargos match when zona, año and número are all equal. A new
							// encargo goes into both the merged list and the principal's list, so
							// a later sheet that carries the same encargo finds it and does not
							// add it twice.
							for (final Encargo encargo :  MainApp.tasacionHC.getEncargos().getEncargo()) {
								if (encargoAux.getZonaEncargo().equals(encargo.getZonaEncargo()) && encargoAux.getAnioEncargo().equals(encargo.getAnioEncargo()) && encargoAux.getNumeroEncargo().equals(encargo.getNumeroEncargo())) {
									contiene = true;
									break;
								}
							}
							if(!contiene) { // añadir encargo si no existe
								encargos.getEncargo().add(encargoAux);
								MainApp.tasacionHC.getEncargos().getEncargo().add(encargoAux);
							}
						}
						// Riesgos de la peritacion
						for (final RiesgoTasar riesgoAux_Aux : MainApp.tasacionHC_aux.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()) {
							boolean contiene = false;
							 List<FechaOcurrencia> fechaOcurrenciasEncontradas = new ArrayList<FechaOcurrencia>();
							// Riesgos match by codigo alone. A riesgo with a new codigo is added
							// as a whole to both lists, so later sheets match against it.
							for (final RiesgoTasar riesgoAux: MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()) {
								if (riesgoAux_Aux.getCodigo().equals(riesgoAux.getCodigo())) {
									// The matched riesgo's date list is kept so the incoming dates
									// can be compared with it.
									fechaOcurrenciasEncontradas = riesgoAux.getFechasOcurrencia().getFechaOcurrencia();
									contiene = true;
									break;
								}
							}
							if(!contiene) { // añadir riesgo si no existe
								riesgosTasar.getRiesgoTasar().add(riesgoAux_Aux);
								MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().add(riesgoAux_Aux);
							} else { // añadir fecha si el riesgo existe y la fecha no existe
								// An incoming date is kept only when no date already on the
								// matched riesgo has an equal getFecha. Incoming dates are not
								// compared with each other. Example: the merged riesgo has d1 and
								// d2, and the incoming riesgo has d2 and d3, so only d3 is added.
								List<FechaOcurrencia> fechaOcurrenciasAux = riesgoAux_Aux.getFechasOcurrencia().getFechaOcurrencia();
								List<FechaOcurrencia> fechaOcurrencias = new ArrayList<FechaOcurrencia>();
								for (FechaOcurrencia fechaOcurrencia_aux: fechaOcurrenciasAux) {
									boolean contieneFechaConjunto = false;
									for (FechaOcurrencia fechaOcurrencia: fechaOcurrenciasEncontradas) {
										if (fechaOcurrencia_aux.getFecha().equals(fechaOcurrencia.getFecha())) {
											contieneFechaConjunto = true;
											break;
										}
									}
									if(!contieneFechaConjunto) { // añadir al nuevo array
										fechaOcurrencias.add(fechaOcurrencia_aux);
									}
								}
								// Añadir las fechas nuevas al riesgo existente
								for (final RiesgoTasar riesgo : riesgosTasar.getRiesgoTasar()) {
									// The merged riesgo with the same codigo is found again to
									// append the new dates. Since riesgosTasar was filled with the
									// principal's riesgo objects, the appended dates are also seen
									// when later sheets are matched.
									if (riesgoAux_Aux.getCodigo().equals(riesgo.getCodigo())) {
										riesgo.getFechasOcurrencia().getFechaOcurrencia().addAll(fechaOcurrencias);
										break;
									}
								}
							}
							
						}
						// Siniestros
						tasacionIncluidaHC.setSiniestros(new Siniestros());
						// Each sheet keeps all of its own siniestros. Only the merged list is
						// deduplicated, by año and número of siniestro.
						for (final Siniestro siniestroAux : MainApp.tasacionHC_aux.getSiniestros().getSiniestro()) {
							tasacionIncluidaHC.getSiniestros().getSiniestro().add(siniestroAux);
							boolean contiene = false;
							for (final Siniestro siniestro :  siniestros.getSiniestro()) {
								if (siniestroAux.getAnioSiniestro().equals(siniestro.getAnioSiniestro()) && siniestroAux.getNumeroSiniestro().equals(siniestro.getNumeroSiniestro())) {
									contiene = true;
									break;
								}
							}
							// The merged siniestros are checked here, and a
							// siniestro numbered 999 is added even when that check finds it.
							if(!contiene || siniestroAux.getNumeroSiniestro().equals(999)) { // añadir siniestro si no existe
								siniestros.getSiniestro().add(siniestroAux);
							}
						}
	
						// ----------------------------------------------------------------------------------------------
						tasacionIncluidaHC.setHojaCampo(MainApp.tasacionHC_aux.getIdentificador().getHojaCampo());
						// The capital is summed as BigDecimal across the principal and every other
						// sheet. For example, 1000 plus 2500 gives a joint capital of 3500.
						capitalContratado = capitalContratado.add(MainApp.tasacionHC_aux.getParcelaReal().getCosecha().getCapitalesAsegurados()
								.getCapitalAsegurado().get(0).getValorAsegurado());
						tasacionIncluidaHC.setValorAsegurado(
								new BigDecimal(MainApp.tasacionHC_aux.getParcelaReal().getCosecha().getCapitalesAsegurados()
										.getCapitalAsegurado().get(0).getValorAsegurado().doubleValue()));
						tasacionIncluidaHC.setHojaCampo(MainApp.tasacionHC_aux.getIdentificador().getHojaCampo());
						tasacionIncluidaHC.setHoja(MainApp.tasacionHC_aux.getParcelaReal().getHoja());
						tasacionIncluidaHC.setParcela(MainApp.tasacionHC_aux.getParcelaReal().getParcela());
						tasacionIncluidaHC.setTipoCapital(MainApp.tasacionHC_aux.getParcelaReal().getCosecha()
								.getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo());
						tasacionIncluidaHC.setCantidadPrincipal(MainApp.tasacionHC_aux.getParcelaReal().getCosecha()
								.getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal());
						tasacionIncluidaHC.setCantidadPrincipalAnterior(
								MainApp.tasacionHC_aux.getParcelaReal().getCosecha().getCapitalesAsegurados()
										.getCapitalAsegurado().get(0).getCantidadPrincipal());
						tasacionIncluidaHC
								.setCantidadComplementaria(MainApp.tasacionHC_aux.getParcelaReal().getCosecha()
										.getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadComplementaria());
						tasacionIncluidaHC.setCantidadComplementariaAnterior(
								MainApp.tasacionHC_aux.getParcelaReal().getCosecha().getCapitalesAsegurados()
										.getCapitalAsegurado().get(0).getCantidadComplementaria());
						tasacionIncluidaHC.setSuperficieReal(MainApp.tasacionHC_aux.getPeritacion()
								.getDatosVariablesPeritacion().getSuperficieReal().getValor());
						tasacionIncluidaHC.setSuperficieRealAnterior(MainApp.tasacionHC_aux.getPeritacion()
								.getDatosVariablesPeritacion().getSuperficieReal().getValor());
						tasacionIncluidaHC.setSuperficieDeclarada(MainApp.tasacionHC_aux.getParcelaReal().getCosecha()
								.getCapitalesAsegurados().getCapitalAsegurado().get(0).getSuperficie());
						tasacionIncluidaHC.setSuperficieDeclaradaAnterior(
								MainApp.tasacionHC_aux.getParcelaReal().getCosecha().getCapitalesAsegurados()
										.getCapitalAsegurado().get(0).getSuperficie());
						
						if (MainApp.tasacionHC_aux.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() != null) {
							tasacionIncluidaHC.setNumeroUnidades(MainApp.tasacionHC_aux.getPeritacion()
									.getDatosVariablesPeritacion().getNumUnidReales().getValor());
							tasacionIncluidaHC.setNumeroUnidadesAnterior(MainApp.tasacionHC_aux.getPeritacion()
									.getDatosVariablesPeritacion().getNumUnidReales().getValor());
						}
						
						if (MainApp.tasacionHC_aux.getPeritacion().getDatosVariablesPeritacion().getNumUnidM2() != null) {
							tasacionIncluidaHC.setNumeroUnidadesM2(MainApp.tasacionHC_aux.getPeritacion()
									.getDatosVariablesPeritacion().getNumUnidM2().getValor());
							tasacionIncluidaHC.setNumeroUnidadesM2Anterior(MainApp.tasacionHC_aux.getPeritacion()
									.getDatosVariablesPeritacion().getNumUnidM2().getValor());
						}
						
						if (MainApp.tasacionHC_aux.getPeritacion().getResultadoPeritacion() != null) {
							if (MainApp.tasacionHC_aux.getPeritacion().getResultadoPeritacion()
									.getResultadoPeritacionDefinitivaGenerica() != null) {
								tasacionIncluidaHC.setPre(MainApp.tasacionHC_aux.getPeritacion().getResultadoPeritacion()
										.getResultadoPeritacionDefinitivaGenerica().getPre());
								tasacionIncluidaHC.setPreAnterior(MainApp.tasacionHC_aux.getPeritacion()
										.getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().getPre());
								tasacionIncluidaHC.setPrf(MainApp.tasacionHC_aux.getPeritacion().getResultadoPeritacion()
										.getResultadoPeritacionDefinitivaGenerica().getPrf());
								tasacionIncluidaHC.setPrfAnterior(MainApp.tasacionHC_aux.getPeritacion()
										.getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().getPrf());
							}
						}
						tasacionIncluidaHC.setCapacidadProductiva(new BigDecimal(0d));
						tasacionIncluidaHC.setCapacidadProductivaAnterior(new BigDecimal(0d));
						
						tasacionIncluidaHC.setNumeroVisita(MainApp.tasacionHC_aux.getCabecera().getNumeroVisita());
						if(MainApp.tasacionHC_aux.getCabecera().getHojaCampoAnulada() != null) {
							tasacionIncluidaHC.setHojaCampoAnulada(MainApp.tasacionHC_aux.getCabecera().getHojaCampoAnulada());
						}

						// getTasacionesanteriores()
						for (TasacionAnterior tasacionAnteriorAux: MainApp.tasacionHC_aux.getTasacionesanteriores().getTasacionAnterior()) {
							es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionAnterior tasacionAnteriorConjunta = new es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionAnterior();
							tasacionAnteriorConjunta.setFechaTasacion(tasacionAnteriorAux.getFechaTasacion());
							tasacionAnteriorConjunta.setHojaCampo(tasacionAnteriorAux.getHojaCampo());
							tasacionAnteriorConjunta.setTipoCapital(tasacionAnteriorAux.getTipoCapital());
							tasacionAnteriorConjunta.setTipoVisita(tasacionAnteriorAux.getTipoVisita());
							tasacionAnterioresConjunta.getTasacionAnterior().add(tasacionAnteriorConjunta);
						}
						// As for the principal, previous valuations stay on the sheet's own entry.
						// Only the principal's list is later placed on the joint valuation.
						tasacionIncluidaHC.setTasacionesanteriores(tasacionAnterioresConjunta);
						
						// Riesgos por tasacionIncluida
						for (final RiesgoTasar riesgoAux : MainApp.tasacionHC_aux.getPeritacion().getRiesgosPeritacion()
								.getRiesgoTasar()) {
							// A new list is created for the same reason as for the principal: the
							// merged riesgo objects may get more dates later, while this entry
							// keeps the dates as loaded.
							RiesgoTasar riesgo = new RiesgoTasar();
							riesgo.setCodigo(riesgoAux.getCodigo());
							riesgo.setDescriptivo(riesgoAux.getDescriptivo());
							riesgo.setFechasOcurrencia(new FechasOcurrencia());
							riesgo.getFechasOcurrencia().getFechaOcurrencia().addAll(riesgoAux.getFechasOcurrencia().getFechaOcurrencia());
			
							riesgoTasar.getRiesgoTasar().add(riesgo);
						}
						tasacionIncluidaHC.setRiesgosPeritacion(riesgoTasar);
						tasacionIncluidaHC.setExtensionGarantias(SiNo.NO);
						
						tasacionesIncluidasHC.getTasacionIncluidasHC().add(tasacionIncluidaHC);
					}
				}				
				
				// 4. Generamos una nueva tasacion que contiene el resto de tasaciones relacionadas
				MainApp.tasacionHC.getCabecera().setModoPeritacion("C");
				// From here the principal holds the merged riesgos, siniestros and encargos of
				// every loaded sheet.
				MainApp.tasacionHC.getPeritacion().setRiesgosPeritacion(riesgosTasar);
				MainApp.tasacionHC.setSiniestros(siniestros);
				MainApp.tasacionHC.setEncargos(encargos);
				
				
				// The totals run over every included entry, including the principal. Example:
				// superficies reales of 1.5, 2.25 and 0.75 give 4.5, stored as 4.50. Unidades of
				// 100, absent and 40 give 140.
				double superficieDeclarada = 0d;
				double superficieReal = 0d ;
				Integer numUnidadesReales = 0;
				Integer numUnidadesM2Reales = 0;
				BigDecimal sumaCantidadPrincipal = BigDecimal.ZERO;
				BigDecimal sumaCantidadComplementaria = BigDecimal.ZERO;
				// A null superficie or cantidad on any entry throws here, and generation ends in
				// the catch block.
				for (TasacionIncluidasHC tasacionHC: tasacionesIncluidasHC.getTasacionIncluidasHC()) {
					superficieDeclarada += tasacionHC.getSuperficieDeclarada().doubleValue();
					superficieReal += tasacionHC.getSuperficieReal().doubleValue();
					// A missing unidades or unidades por m2 counts as zero. Totals are added as
					// int, so a sum above 2147483647 wraps before it is widened to long.
					numUnidadesReales = numUnidadesReales.intValue() + (tasacionHC.getNumeroUnidades() != null ? tasacionHC.getNumeroUnidades().intValue() : 0);
					numUnidadesM2Reales = numUnidadesM2Reales.intValue() + (tasacionHC.getNumeroUnidadesM2() != null ? tasacionHC.getNumeroUnidadesM2().intValue() : 0);
					sumaCantidadPrincipal = sumaCantidadPrincipal.add(tasacionHC.getCantidadPrincipal());
					sumaCantidadComplementaria = sumaCantidadComplementaria.add(tasacionHC.getCantidadComplementaria());
				}
				// The sums are written into the principal's first CapitalAsegurado, which replaces
				// that sheet's own superficie, cantidades and valor asegurado.
				MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).setSuperficie(Calculos.redondearBigdecimal(new BigDecimal(superficieDeclarada), 2));
				// Cantidades and capital are summed as BigDecimal. Only the superficies are passed
				// through Calculos with a scale of 2.
				MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).setCantidadPrincipal(sumaCantidadPrincipal);
				MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).setCantidadComplementaria(sumaCantidadComplementaria);
				MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).setValorAsegurado(capitalContratado);
				MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().setValor(Calculos.redondearBigdecimal(new BigDecimal(superficieReal), 2));
				// The summed units are written only when the principal already has the element. If
				// the principal has no NumUnidReales or NumUnidM2, the totals from the other
				// sheets are not stored.
				if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() != null) {
					MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor(numUnidadesReales.longValue());
				}
				if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidM2() != null) {
					MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidM2().setValor(numUnidadesM2Reales.longValue());
				}
	
				// The joint valuation takes each section from the merged principal. The included
				// sheets and their totals are the only data that does not come from the principal.
				MainApp.tasacionHCConjunta.setEncargos(MainApp.tasacionHC.getEncargos());
				MainApp.tasacionHCConjunta.setSiniestros(MainApp.tasacionHC.getSiniestros());
				MainApp.tasacionHCConjunta.setPeritacion(MainApp.tasacionHC.getPeritacion());
				MainApp.tasacionHCConjunta.setCabecera(MainApp.tasacionHC.getCabecera());
				MainApp.tasacionHCConjunta.setCroquisMuestreo(MainApp.tasacionHC.getCroquisMuestreo());			
				MainApp.tasacionHCConjunta.setCroquisParcela(MainApp.tasacionHC.getCroquisParcela());
				MainApp.tasacionHCConjunta.setDatosAdicionales(MainApp.tasacionHC.getDatosAdicionales());
				MainApp.tasacionHCConjunta.setDatosAdicionalesExcel(MainApp.tasacionHC.getDatosAdicionalesExcel());
				MainApp.tasacionHCConjunta.setDocumentosAdjuntos(MainApp.tasacionHC.getDocumentosAdjuntos());
				MainApp.tasacionHCConjunta.setFirma(MainApp.tasacionHC.getFirma());
				MainApp.tasacionHCConjunta.setIdentificador(MainApp.tasacionHC.getIdentificador());
				MainApp.tasacionHCConjunta.setMuestreo(MainApp.tasacionHC.getMuestreo());
				MainApp.tasacionHCConjunta.setParcelaContratacion(MainApp.tasacionHC.getParcelaContratacion());
				MainApp.tasacionHCConjunta.setParcelaReal(MainApp.tasacionHC.getParcelaReal());
				MainApp.tasacionHCConjunta.setTasacionesanteriores(MainApp.tasacionHC.getTasacionesanteriores());
                // The included entries built above are attached here, so the reload loop below can
                // iterate over them.
                MainApp.tasacionHCConjunta.setTasacionesIncluidasHC(tasacionesIncluidasHC);
                MainApp.tasacionHCConjunta.setCondicionadoRiesgos(MainApp.tasacionHC.getCondicionadoRiesgos());

				// Asignamos a esta tasacion una nueva hoja de campo
				Integer ultimaTasacionConjunta = new TasacionConjuntaService().getUltimaTasacionConjunta();
				// The hoja de campo returned by TasacionConjuntaService becomes the joint
				// valuation's identifier, and the mode is set to "C" on its cabecera as well.
				MainApp.tasacionHCConjunta.getIdentificador().setHojaCampo(ultimaTasacionConjunta);
				MainApp.tasacionHCConjunta.getCabecera().setModoPeritacion("C");
				
				// The auxiliary sheet is cleared once merging is done.
				MainApp.tasacionHC_aux = null;
				
				// Cargar cada tasacion incluida con los datos de la conjunta
				for (TasacionIncluidasHC tasacionHC: MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC()) {
					// Each reload identifier combines the included sheet's hoja de campo with
					// plan, referencia and tipo de trabajo taken from the joint valuation's
					// identifier.
					es.agroseguro.tablet2020.model.tasacionhc.Identificador identificador = new es.agroseguro.tablet2020.model.tasacionhc.Identificador();
					identificador.setHojaCampo(tasacionHC.getHojaCampo());
					identificador.setPlan(MainApp.tasacionHCConjunta.getIdentificador().getPlan());
					identificador.setReferencia(MainApp.tasacionHCConjunta.getIdentificador().getReferencia());
					identificador.setTipoTrabajoServidor(MainApp.tasacionHCConjunta.getIdentificador().getTipoTrabajoServidor());
					
					// Each sheet is loaded again through the service and stored under its hoja de
					// campo. The map therefore holds the sheets as the service returns them, not
					// the merged principal. If a hoja de campo repeats, the later load replaces
					// the earlier entry.
					HojaCampoJAXBService.INSTANCE.cargarTasacion(identificador, tipoTrabajoServidor);
					MainApp.listTasacionesIncluidas.put(tasacionHC.getHojaCampo(), HojaCampoJAXBService.INSTANCE.getTasacionHC());
				}
		}
		catch (Exception ex) {
			// Only the message is logged. Callers see no exception, and nuevaTC and the MainApp
			// fields keep whatever was set before the failure.
			LOGGER.error("error en la generación de la Tasación conjunta "+ ex.getMessage());
		}
			
	}
}
