/*
 * Splits a joint field appraisal into one individual appraisal per included field sheet, then
 * stores each one. duplicarTC takes snapshots of the current individual and joint appraisals into
 * MainApp's _aux fields. It copies the joint copy's shared sections from the individual copy.
 * cerrarConjunta then reads those _aux snapshots and rebuilds MainApp.tasacionHC for each included
 * sheet. It scales results and sampling to that sheet through prorratearResultadoPeritacion and
 * prorratearMuestreo, then validates and saves the sheet. State moves only through static MainApp
 * fields, so duplicarTC must run before cerrarConjunta. eliminarTasacionConjunta deletes the joint
 * records inside a transaction and clears the appraisal globals.
 */
package agro.tasclient.hojaCampo.conjunta.controller;

import agro.tasclient.MainApp;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaService;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.Utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.Identificador;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionesAnteriores;
import es.agroseguro.tablet2020.model.tasacionhc.TasadasConjuntamente;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danio;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Estrato2037;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestreoCerealDefinitiva2037;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Reduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Reducciones;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenMuestreo2037;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaDefinitiva3433;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3132;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3232;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3332;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaDefinitivaUnica;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaInmediataRacimos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaInmediataYemasBrotes;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.DanioPorRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.DaniosPorRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.ResumenMuestreo4242;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.ResumenMuestreo4141;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.ResumenMuestreo4040;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionAnterior;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionHCConjunta;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Holds no appraisal state of its own. Every method reads and writes static fields of MainApp, so
 * calls from different places see each other's changes.
 */
public class CierreTasacionConjunta {
	/**
	 * validarIndividualmente uses this to log each validation error, and eliminarTasacionConjunta
	 * uses it for a debug trace of the delete key.
	 */
	private Logger LOGGER = Logger.getLogger(CierreTasacionConjunta.class);
	
	
	/**
	 * Returns true once both snapshots exist and the joint copy has been given fifteen sections
	 * from the individual copy. Any exception is printed and gives false. If the second clone or a
	 * setter throws, tasacionHC_aux has already been reassigned, so the _aux fields can be left
	 * half updated.
	 */
	public boolean duplicarTC(){
		try {
			// The individual snapshot is taken first because every section handed to the joint
			// snapshot below is read from it.
			MainApp.tasacionHC_aux = (TasacionHC) Utils.clone(MainApp.tasacionHC);
			
			MainApp.tasacionHCConjunta_aux = (TasacionHCConjunta) Utils.clone(MainApp.tasacionHCConjunta);
			// From here on the joint snapshot carries the individual appraisal's encargos,
			// siniestros, peritación, cabecera, muestreo and other sections. So when
			// cerrarConjunta reads "the joint" peritación, muestreo or header, it gets these
			// values.
			MainApp.tasacionHCConjunta_aux.setEncargos(MainApp.tasacionHC_aux.getEncargos());
			MainApp.tasacionHCConjunta_aux.setSiniestros(MainApp.tasacionHC_aux.getSiniestros());
			MainApp.tasacionHCConjunta_aux.setPeritacion(MainApp.tasacionHC_aux.getPeritacion());
			MainApp.tasacionHCConjunta_aux.setCabecera(MainApp.tasacionHC_aux.getCabecera());
			MainApp.tasacionHCConjunta_aux.setCroquisMuestreo(MainApp.tasacionHC_aux.getCroquisMuestreo());
			MainApp.tasacionHCConjunta_aux.setCroquisParcela(MainApp.tasacionHC_aux.getCroquisParcela());
			MainApp.tasacionHCConjunta_aux.setDatosAdicionales(MainApp.tasacionHC_aux.getDatosAdicionales());
			MainApp.tasacionHCConjunta_aux.setDatosAdicionalesExcel(MainApp.tasacionHC_aux.getDatosAdicionalesExcel());
			MainApp.tasacionHCConjunta_aux.setDocumentosAdjuntos(MainApp.tasacionHC_aux.getDocumentosAdjuntos());
			MainApp.tasacionHCConjunta_aux.setFirma(MainApp.tasacionHC_aux.getFirma());
			MainApp.tasacionHCConjunta_aux.setIdentificador(MainApp.tasacionHC_aux.getIdentificador());
			MainApp.tasacionHCConjunta_aux.setMuestreo(MainApp.tasacionHC_aux.getMuestreo());
			MainApp.tasacionHCConjunta_aux.setParcelaContratacion(MainApp.tasacionHC_aux.getParcelaContratacion());
			MainApp.tasacionHCConjunta_aux.setParcelaReal(MainApp.tasacionHC_aux.getParcelaReal());
			MainApp.tasacionHCConjunta_aux.setTasacionesanteriores(MainApp.tasacionHC_aux.getTasacionesanteriores());

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
    /**
     * Builds, validates and saves one TasacionHC per included sheet of tasacionHCConjunta_aux. It
     * needs duplicarTC to have filled both _aux fields. Returns the numbers of the sheets with
     * validation errors, joined by " ; ", or an empty string if none had errors. For example,
     * sheets 11, 12 and 13 with errors on 11 and 13 give "11 ; 13". Sheets are saved even when
     * they fail validation. Any exception gives the literal "Excepcion", and sheets handled before
     * it have already been passed to grabarTasacionHC.
     */
    public String cerrarConjunta(){
    	String resultValidaciones="";
    	int i = 0;

    	System.out.println("Vamos a generar las TasacionesHC de cada hoja individual...");
		try {
			// tipologia stays at 1 while the sheets are generated and becomes 2 only after the
			// loop finishes. On an exception it is left at 1.
			MainApp.tipologia = 1;
			
			
	    	HojaCampoService hojaCampoService = null;
	    	TasadasConjuntamente tc = null;
	    	Identificador identificadorSolicitud = null;
	    	
	    	
	    	hojaCampoService = new HojaCampoService();
	    	
	    	// Collects every included sheet number in a first pass, so the list is complete before
	    	// it is attached to any sheet. The same TasadasConjuntamente object is given to each
	    	// generated sheet, so every individual appraisal lists all sheets of the joint one,
	    	// its own included.
	    	tc = new TasadasConjuntamente();
	    	for(TasacionIncluidasHC curHC: MainApp.tasacionHCConjunta_aux.getTasacionesIncluidasHC().getTasacionIncluidasHC()) {
	    		tc.getHojaCampoTasadaConjunta().add(curHC.getHojaCampo());
	    	}
	    	
			
	    	// Main pass: each iteration replaces MainApp.tasacionHC with the sheet being built,
	    	// and the helper methods below work on that global.
	    	for(TasacionIncluidasHC curHC: MainApp.tasacionHCConjunta_aux.getTasacionesIncluidasHC().getTasacionIncluidasHC()) {
	    		// A fresh identifier per sheet. The sheet number comes from the included entry,
	    		// while plan and referencia come from the joint identifier.
	    		identificadorSolicitud = new Identificador();
		    	identificadorSolicitud.setHojaCampo(curHC.getHojaCampo());
		    	identificadorSolicitud.setPlan(MainApp.tasacionHCConjunta_aux.getIdentificador().getPlan());
		    	identificadorSolicitud.setReferencia(MainApp.tasacionHCConjunta_aux.getIdentificador().getReferencia());
		    	
		    	
		    	// For every model except 103, 104, 106, 107 and 114, the sheet is reloaded through
		    	// HojaCampoJAXBService and then given the joint peritación, this sheet's risks,
		    	// quantities, surface and units, and a prorated muestreo. For the listed models
		    	// the sheet object already held in MainApp.listTasacionesIncluidas is used as it
		    	// is, and later steps change that object in place.
		    	if ((MainApp.tasacionHCConjunta_aux.getCabecera().getModelo() != 103) &&
		    			(MainApp.tasacionHCConjunta_aux.getCabecera().getModelo() != 104) &&
		    			(MainApp.tasacionHCConjunta_aux.getCabecera().getModelo() != 106) && 
		    			(MainApp.tasacionHCConjunta_aux.getCabecera().getModelo() != 107) &&
		    			(MainApp.tasacionHCConjunta_aux.getCabecera().getModelo() != 114)) {
		    		// The loaded appraisal is read back with getTasacionHC just after, so the
		    		// service keeps it as state between the two calls.
		    		HojaCampoJAXBService.INSTANCE.cargarTasacion(identificadorSolicitud,"1");
			        
			        // Cargar los datos en el mapa
			        MainApp.tasacionHC = HojaCampoJAXBService.INSTANCE.getTasacionHC();
			        // The joint peritación is taken as the base and then given this sheet's own
			        // risks, which prorratearResultadoPeritacion later sums.
			        MainApp.tasacionHC.setPeritacion(MainApp.tasacionHCConjunta_aux.getPeritacion());
			        MainApp.tasacionHC.getPeritacion().setRiesgosPeritacion(curHC.getRiesgosPeritacion());
			        ((CapitalAsegurado)MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).setCantidadPrincipal(curHC.getCantidadPrincipal());
			        ((CapitalAsegurado)MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).setCantidadComplementaria(curHC.getCantidadComplementaria());
			        
			        // The real surface is always overwritten with the sheet's value. The number of
			        // units is written only when the loaded data holds that element.
			        MainApp.tasacionHC.getPeritacion().setDatosVariablesPeritacion(MainApp.tasacionHCConjunta_aux.getPeritacion().getDatosVariablesPeritacion());
			        MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().setValor(curHC.getSuperficieReal());
			        if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() != null)
			        	MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor(curHC.getNumeroUnidades());
			        
			        // For models 101 and 109 the units per m2 keep the value loaded for the sheet
			        // instead of the one from curHC. The model is the conjunta's: the reloaded sheet
			        // has none yet.
			        if ((MainApp.tasacionHCConjunta_aux.getCabecera().getModelo()!= 101) && (MainApp.tasacionHCConjunta_aux.getCabecera().getModelo() != 109) && (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidM2() != null)){
			        	MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidM2().setValor(curHC.getNumeroUnidadesM2());
			        }
			        
					// Runs before prorratearResultadoPeritacion, so the muestreo built here uses
					// curHC's Prf as received, not the value that method recomputes from the
					// risks.
					prorratearMuestreo(String.valueOf(MainApp.tasacionHCConjunta_aux.getPeritacion().getTipoMuestreo()), MainApp.tasacionHCConjunta_aux.getMuestreo(), curHC);
		    	
		    	}
		    	else {
		    		
		    		// The object is taken from the shared collection by sheet number, and every
		    		// setter that follows changes that same object.
		    		MainApp.tasacionHC = MainApp.listTasacionesIncluidas.get(curHC.getHojaCampo());
		    		// Immediate mode is set here and set again for both branches further down.
		    		MainApp.tasacionHC.getCabecera().setModoPeritacion("I");
		    	}
		        // The server work type always comes from the joint snapshot, whichever branch
		        // loaded the sheet.
		        MainApp.tasacionHC.getIdentificador().setTipoTrabajoServidor(MainApp.tasacionHCConjunta_aux.getIdentificador().getTipoTrabajoServidor());;

				 
		        // Writes this sheet's PRE, PRF, lost kilos and quantities into whichever result
		        // kinds the joint peritación holds.
		        prorratearResultadoPeritacion(curHC);
		        
				((CapitalAsegurado)MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).setValorAsegurado(Calculos.redondearBigdecimal(new BigDecimal(Utils.bigDecimalNullCheck(curHC.getValorAsegurado()).doubleValue()), 2));
				
		        // Ahora, cojo todo el resto del mapita de la hoja conjunta.
		        MainApp.tasacionHC.setSiniestros(MainApp.tasacionHCConjunta_aux.getSiniestros());
		        // The following sections are taken from the joint snapshot for every sheet,
		        // replacing what the reload brought.
		        MainApp.tasacionHC.setEncargos(MainApp.tasacionHCConjunta_aux.getEncargos());
		        MainApp.tasacionHC.setCroquisMuestreo(MainApp.tasacionHCConjunta_aux.getCroquisMuestreo());
		        // The file is set again only when a croquis exists, because with a null croquis
		        // there is no object to call setFile on.
		        if (MainApp.tasacionHCConjunta_aux.getCroquisMuestreo() != null)
		        	MainApp.tasacionHC.getCroquisMuestreo().setFile(MainApp.tasacionHCConjunta_aux.getCroquisMuestreo().getFile());
		        MainApp.tasacionHC.setCroquisParcela(MainApp.tasacionHCConjunta_aux.getCroquisParcela());
		        if (MainApp.tasacionHCConjunta_aux.getCroquisParcela() != null)
		        	MainApp.tasacionHC.getCroquisParcela().setFile(MainApp.tasacionHCConjunta_aux.getCroquisParcela().getFile());
				MainApp.tasacionHC.setDatosAdicionales(MainApp.tasacionHCConjunta_aux.getDatosAdicionales());
				MainApp.tasacionHC.setDatosAdicionalesExcel(MainApp.tasacionHCConjunta_aux.getDatosAdicionalesExcel());
				MainApp.tasacionHC.setDocumentosAdjuntos(MainApp.tasacionHCConjunta_aux.getDocumentosAdjuntos());
				MainApp.tasacionHC.setFirma(MainApp.tasacionHCConjunta_aux.getFirma());
		        // Attaches the list of all sheets from the first pass.
		        MainApp.tasacionHC.setTasadasConjuntamente(tc);
		        
		        // The work type is read from tasacionHC_aux, the individual snapshot taken by
		        // duplicarTC, not from the sheet being built. For type 1 the visit number comes
		        // from the included entry and both annulment fields are cleared. Otherwise the
		        // annulment cause comes from the joint header and the annulled sheet comes from
		        // the included entry.
		        if (MainApp.tasacionHC_aux.getIdentificador().getTipoTrabajoServidor() == 1) {
		        	MainApp.tasacionHC.getCabecera().setNumeroVisita(curHC.getNumeroVisita());
		        	MainApp.tasacionHC.getCabecera().setCausaAnulacion(null);
					MainApp.tasacionHC.getCabecera().setHojaCampoAnulada(null);
		        }
		        else {
		        	MainApp.tasacionHC.getCabecera().setCausaAnulacion(MainApp.tasacionHCConjunta_aux.getCabecera().getCausaAnulacion());
		        	MainApp.tasacionHC.getCabecera().setHojaCampoAnulada(curHC.getHojaCampoAnulada());
		        }
				// Date and document type come from the joint header, so every generated sheet
				// shares them.
				MainApp.tasacionHC.getCabecera().setFechaTasacion(MainApp.tasacionHCConjunta_aux.getCabecera().getFechaTasacion());
				MainApp.tasacionHC.getCabecera().setTipodocumento(MainApp.tasacionHCConjunta_aux.getCabecera().getTipodocumento());

				// The model is copied only after the branch test above has read it, so that test
				// always sees the joint model.
				MainApp.tasacionHC.getCabecera().setModelo(MainApp.tasacionHCConjunta_aux.getCabecera().getModelo());
				// These flags are set to the same values on every generated sheet, whatever the
				// loaded sheet held.
				MainApp.tasacionHC.getCabecera().setPredocumentoModificado("N");
				MainApp.tasacionHC.getCabecera().setEsHojaCampoCopiaCrear("N");
				MainApp.tasacionHC.getCabecera().setModoPeritacion("I");				
				
				
				// Tasaciones anteriores de la hoja incluida
				
				MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior().clear();
				// The cleared list is replaced by a new container built only from the included
				// entry's earlier appraisals. Each one is converted from the joint model class to
				// the predocumento class, and only date, sheet, capital type and visit type are
				// kept.
				TasacionesAnteriores tasacionesAnteriores = new TasacionesAnteriores();
				for(TasacionAnterior ta: curHC.getTasacionesanteriores().getTasacionAnterior()) {
					es.agroseguro.tablet2020.model.predocumento.TasacionAnterior tasacionAnterior = new es.agroseguro.tablet2020.model.predocumento.TasacionAnterior();
					
					tasacionAnterior.setFechaTasacion(ta.getFechaTasacion());
					tasacionAnterior.setHojaCampo(ta.getHojaCampo());
					tasacionAnterior.setTipoCapital(ta.getTipoCapital());
					tasacionAnterior.setTipoVisita(ta.getTipoVisita());
					tasacionesAnteriores.getTasacionAnterior().add(tasacionAnterior);
				}
				MainApp.tasacionHC.setTasacionesanteriores(tasacionesAnteriores);
				
				
				// Counts every processed sheet, not only failed ones. The separator is left out
				// only before the first sheet with errors.
				i = i + 1;
		        // The sheet number is passed only for logging. Validation reads the global state,
		        // and a true result means the sheet has errors.
		        if (validarIndividualmente(MainApp.tasacionHC.getIdentificador().getHojaCampo())) {
		        	if (resultValidaciones.isEmpty()) {
		        		resultValidaciones = resultValidaciones + MainApp.tasacionHC.getIdentificador().getHojaCampo();
		        	}
		        	else {
		        		resultValidaciones = resultValidaciones + " ; " + MainApp.tasacionHC.getIdentificador().getHojaCampo();
		        	}
		        }
		        
		        
		        // Saving happens after validation whatever its result, so sheets listed in the
		        // returned text are stored too.
		        hojaCampoService.grabarTasacionHC(MainApp.tasacionHC);
		        
	    	}
			// Reached only when every sheet has been built and saved.
			MainApp.tipologia = 2;
			return resultValidaciones;			
			
		} catch (Exception e) {
			// Callers tell a failure apart from a validation list only by this literal text.
			e.printStackTrace();
			return "Excepcion";
		}

    }
    
    /**
     * Each result kind found in the joint peritación is written into the same kind on
     * MainApp.tasacionHC. The checks are separate ifs, so one call can fill several kinds. It
     * assumes the sheet holds every kind the joint one holds.
     */
    private void prorratearResultadoPeritacion(TasacionIncluidasHC curHC) {
        
        // En función del tipo de ResultadoPeritacion hago prorrateos u otros
        if (MainApp.tasacionHCConjunta_aux.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediataGenerica() != null) {
        	// For the immediate generic result only the productive capacity changes.
        	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediataGenerica().setCapacidadProductiva(curHC.getCapacidadProductiva());;
        }
        if (MainApp.tasacionHCConjunta_aux.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica() != null) {
			// Definitive generic result: PRF = PRE minus the quantity and quality kilos lost,
			// summed over this sheet's risks, with a missing value counted as 0. For example, PRE
			// 10000 with risks losing 1200 + 300 and 500 + 0 gives PRF 8000 and 2000 lost kilos.
			int kilosPerdidos = 0;
			
			int prf = 0;
			
			int pre = curHC.getPre();
			
					// Risks without definitive generic data add nothing to the sum.
					if (curHC.getRiesgosPeritacion().getRiesgoTasar() != null) {
						for (RiesgoTasar curRiesgo : curHC.getRiesgosPeritacion().getRiesgoTasar()) {					
							if ((curRiesgo.getDatosTasacionRiesgos() != null)  && (curRiesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica() != null)) {
								kilosPerdidos = kilosPerdidos + (curRiesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getKilosPerdidosCantidad() == null?0:(curRiesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getKilosPerdidosCantidad())) +
										(curRiesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getKilosPerdidosCalidad()==null?0:curRiesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getKilosPerdidosCalidad());						
							}
						}
					}

					
					// No floor is applied: losses above PRE give a negative PRF.
					prf = pre - kilosPerdidos;
					
	        	// The new PRF is stored back on curHC, so later steps in this call see it,
	        	// including the definitive result written below.
	        	curHC.setPrf(prf);

	        	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().setPre(curHC.getPre());
	        	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().setPrf(curHC.getPrf());
	        	// Lost kilos are stored as PRE minus PRF, which equals the sum above.
	        	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().setKilosPerdidos(curHC.getPre() - curHC.getPrf());
	        	// The PRE reduction code is not prorated and comes from the joint result.
	        	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().setCodReduccionPRE(MainApp.tasacionHCConjunta_aux.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().getCodReduccionPRE());
        }
        // Cereal definitive result: same pattern, but each risk adds its datosControl value. For
        // example, PRE 6000 with values 700 and 300 gives PRF 5000 and 1000 lost kilos.
        if (MainApp.tasacionHCConjunta_aux.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales() != null) {
        	int pre = 0;
        	int  prf = 0;
        	int kilosPerdidos = 0;
        	
        	pre = curHC.getPre();
			if (curHC.getRiesgosPeritacion().getRiesgoTasar() != null) {
				for (RiesgoTasar curRiesgo : curHC.getRiesgosPeritacion().getRiesgoTasar()) {
					if ((curRiesgo.getDatosTasacionRiesgos() != null) && (curRiesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales() != null)) {
						if (curRiesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().getDatosControl() != null) {
							kilosPerdidos = kilosPerdidos + (curRiesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().getDatosControl()==null?0:(curRiesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().getDatosControl()));						
						}

					}
				
				}
			}
			
			// As in the generic case, this can go below zero when the summed values exceed PRE.
			prf = pre - kilosPerdidos;
						
				// En este caso el cálculo es más sencillo
	        	curHC.setPrf(prf);

	        	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales().setPre(curHC.getPre());
	        	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales().setPrf(curHC.getPrf());
	        	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales().setKilosPerdidos(curHC.getPre() - curHC.getPrf());
	        	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales().setCodReduccionPRE(MainApp.tasacionHCConjunta_aux.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales().getCodReduccionPRE());
        }
        
        // The immediate result takes the sheet's principal and complementary quantities and its
        // productive capacity.
        if (MainApp.tasacionHCConjunta_aux.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediata() != null) {     	
           	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediata().setCantidadAsegurada(curHC.getCantidadPrincipal());
           	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediata().setCantidadComplementaria(curHC.getCantidadComplementaria());
           	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediata().setCapacidadProductiva(curHC.getCapacidadProductiva());
        }
        // The definitive result takes everything from curHC except the reduction code. Its lost
        // kilos are curHC's stored value, not PRE minus PRF. Its PRF is the value recomputed above
        // if a generic or cereal definitive result also ran.
        if (MainApp.tasacionHCConjunta_aux.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva() != null) { 
           	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().setCantidadAsegurada(curHC.getCantidadPrincipal());
           	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().setCantidadComplementaria(curHC.getCantidadComplementaria());
           	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().setCodReduccionPRE(MainApp.tasacionHCConjunta_aux.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().getCodReduccionPRE());
           	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().setKilosPerdidos(curHC.getKilosPerdidos());
           	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().setPre(curHC.getPre());
           	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().setPrf(curHC.getPrf());
        }
                
    }
    
    
   
	/**
	 * Builds this sheet's muestreo from the joint one for the given type code. Additive amounts
	 * such as kilos, surfaces and capacities are multiplied by curHC's prorate factor, while
	 * ratios, percentages and parameters are copied. For example, a factor of 0.25 turns 4000
	 * joint kilos into about 1000. Nothing happens if the sheet already holds muestreo of that
	 * kind, or if the code matches no case.
	 */
	private void prorratearMuestreo(String tipoMuestreo, Muestreo muestreo, TasacionIncluidasHC curHC) {
		// This default is replaced by the sheet's factor whenever the code is not blank.
		double factorProrrateo = 1;		
		DanioPorRiesgo danioRiesgoAux = null;

// Concatenating with an empty string turns null into the text null, so only empty or blank codes
// skip the switch. The caller passes String.valueOf output, which is never null.
if (StringUtils.isNotBlank(tipoMuestreo + "")) {
		factorProrrateo = curHC.getFactorProrrateo();
			
		switch (tipoMuestreo) {
		// Code 20 builds a cereal definitive muestreo.
		case "20":{
			// Muestreo Cereal, checkear si está en el mapa, sino creo tipo muestreo cereal
			if (MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037() == null) {
								
				// The sheet's whole Muestreo is swapped for an empty one, so any other kind it
				// held is dropped before the built part is added.
				MainApp.tasacionHC.setMuestreo(null);
				MainApp.tasacionHC.setMuestreo(new Muestreo());

				MuestreoCerealDefinitiva2037 mcd = new MuestreoCerealDefinitiva2037();
				mcd.setEstrato(new Estrato2037());
				mcd.setResumenMuestreo(new ResumenMuestreo2037());
				// PRE and PRF are the sheet's own values, not scaled, and lost kilos are their
				// difference. For example, 8000 and 6500 give 1500.
				mcd.getResumenMuestreo().setPRE(curHC.getPre());
				mcd.getResumenMuestreo().setPRF(curHC.getPrf());
				mcd.getResumenMuestreo().setKilosPerdidos(curHC.getPre() - curHC.getPrf());

				mcd.getResumenMuestreo().setReducciones(new Reducciones());
				// One reduction per joint reduction, in the same order. The surface is scaled and
				// rounded to 2 decimals, for example 12.50 × 0.4 gives 5.00, and the damage to
				// reduce is copied.
				for (int i = 0; i < muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getReducciones().getReduccion().size(); i++) {
					mcd.getResumenMuestreo().getReducciones().getReduccion().add(new Reduccion());
					mcd.getResumenMuestreo().getReducciones().getReduccion().get(i).setSuperficie(Calculos.redondearBigdecimal(new BigDecimal(Utils.bigDecimalNullCheck(muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getReducciones().getReduccion().get(i).getSuperficie()).doubleValue() * factorProrrateo), 2));
					mcd.getResumenMuestreo().getReducciones().getReduccion().get(i).setDanioAReducir(Utils.bigDecimalNullCheck(muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getReducciones().getReduccion().get(i).getDanioAReducir()));
				}
				
				mcd.getResumenMuestreo().setResumenRiesgos(new ResumenRiesgos());
				// One summary per joint risk. Risk, order and calculation system are copied. PRE,
				// PRF and lost kilos are scaled through Utils.doubleToInteger. Affected production
				// and unprotected kilos are scaled and truncated by the int cast, so 999 × 0.5
				// gives 499. The surface is rounded to 2 decimals and the damage is copied.
				for (int i = 0; i <muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().size(); i++) {
					mcd.getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().add(new ResumenRiesgo());
					
					mcd.getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).setRiesgo(muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).getRiesgo());
					mcd.getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).setNumeroOrdenRiesgo(muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).getNumeroOrdenRiesgo());
					mcd.getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).setSistemaCalculo(muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).getSistemaCalculo());
					mcd.getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).setPre(Utils.doubleToInteger(muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).getPre() * factorProrrateo));
					mcd.getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).setPrf(Utils.doubleToInteger(muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).getPrf() * factorProrrateo));
					mcd.getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).setProduccionAfectada((int) (Utils.integerNullCheckToZero(muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).getProduccionAfectada()) * factorProrrateo));
					mcd.getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).setSuperficie(Calculos.redondearBigdecimal(new BigDecimal(Utils.bigDecimalNullCheck(muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).getSuperficie()).doubleValue() * factorProrrateo), 2));
					mcd.getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).setKilosPerdidos(Utils.doubleToInteger(muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).getKilosPerdidos() * factorProrrateo));
					mcd.getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).setKilosNoAmparados((int) (Utils.integerNullCheckToZero(muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).getKilosNoAmparados()) * factorProrrateo));
					mcd.getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).setDanio(Utils.bigDecimalNullCheck(muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i).getDanio()));
				}
				
				// These three values are copied, with missing ones turned into zero.
				mcd.getResumenMuestreo().setPorcentajeNoNasc(Utils.bigDecimalNullCheck(muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPorcentajeNoNasc()));
				mcd.getResumenMuestreo().setRendimientoAsegurado(Utils.integerNullCheckToZero(muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getRendimientoAsegurado()));
				mcd.getResumenMuestreo().setLimiteProduccion(Utils.integerNullCheckToZero(muestreo.getMuestreoCerealDefinitiva2037().getResumenMuestreo().getLimiteProduccion()));
		
				// The estrato is a copy of the conjunta's muestreo one, replacing the
				// empty one set above.
				mcd.setEstrato(new ObjectMapper().convertValue(muestreo.getMuestreoCerealDefinitiva2037().getEstrato(), Estrato2037.class));

				// The estrato copy's per-damage PRA values are scaled and truncated toward zero,
				// so the copy differs from the joint estrato while the joint one keeps its values.
				for (Danio danio : mcd.getEstrato().getDanios().getDanio()) {
					danio.setPraCalculada((int) (Utils.integerNullCheckToZero(danio.getPraCalculada()) * factorProrrateo));
					danio.setPraPerito((int) (Utils.integerNullCheckToZero(danio.getPraPerito()) * factorProrrateo));
				}
			
				// The sheet is left holding only this cereal muestreo.
				MainApp.tasacionHC.getMuestreo().setMuestreoCerealDefinitiva2037(mcd);
			  	
			}
			
			break;
		}
		// Code 40 builds an immediate vineyard muestreo for buds and shoots.
		case "40":{ 
			// La capacidad productiva sale de la hoja incluida, el resto se copia de la conjunta
			if (MainApp.tasacionHC.getMuestreo().getMuestreoViniaInmediataYemasBrotes() == null) {

				MainApp.tasacionHC.setMuestreo(null);
				MainApp.tasacionHC.setMuestreo(new Muestreo());
								
				MuestreoViniaInmediataYemasBrotes miybg = new MuestreoViniaInmediataYemasBrotes();
				miybg.setResumenMuestreo(new ResumenMuestreo4040());
				// The capacity is converted from the sheet's value with Calculos.redondear to 0
				// decimals, then cast to int.
				miybg.getResumenMuestreo().setCapacidadProductiva((int) Calculos.redondear(curHC.getCapacidadProductiva().doubleValue(), 0));

				miybg.getResumenMuestreo().setCepasPorMuestra(muestreo.getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getCepasPorMuestra());
				miybg.getResumenMuestreo().setIndiceFertilidad(muestreo.getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getIndiceFertilidad());
				miybg.getResumenMuestreo().setLimiteMaximo(muestreo.getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getLimiteMaximo());
				miybg.getResumenMuestreo().setNumeroMuestrasParcela(muestreo.getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getNumeroMuestrasParcela());
				miybg.getResumenMuestreo().setPesoGramos(muestreo.getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getPesoGramos());
				miybg.getResumenMuestreo().setYemasBrotesPerdidosMedia(muestreo.getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getYemasBrotesPerdidosMedia());
				miybg.getResumenMuestreo().setYemasBrotesPerdidosTotal(muestreo.getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getYemasBrotesPerdidosTotal());
				miybg.getResumenMuestreo().setYemasBrotesPodaMedia(muestreo.getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getYemasBrotesPodaMedia());
				miybg.getResumenMuestreo().setYemasBrotesPodaTotal(muestreo.getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getYemasBrotesPodaTotal());
				miybg.getResumenMuestreo().setYemasBrotesTotalesMedia(muestreo.getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getYemasBrotesTotalesMedia());
				miybg.getResumenMuestreo().setYemasBrotesTotalesTotal(muestreo.getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getYemasBrotesTotalesTotal());

				// The joint estrato object itself is set here, not a copy, so the estrato is
				// shared with the joint muestreo.
				miybg.setEstrato(muestreo.getMuestreoViniaInmediataYemasBrotes().getEstrato());
				
				MainApp.tasacionHC.getMuestreo().setMuestreoViniaInmediataYemasBrotes(miybg);
			}			
			break;
		}
		// Code 41 builds an immediate vineyard muestreo for clusters, using the same pattern as
		// code 40.
		case "41":{ 	
			// La capacidad productiva sale de la hoja incluida, el resto se copia de la conjunta
			if (MainApp.tasacionHC.getMuestreo().getMuestreoViniaInmediataRacimos() == null) {

				MainApp.tasacionHC.setMuestreo(null);
				MainApp.tasacionHC.setMuestreo(new Muestreo());

				MuestreoViniaInmediataRacimos miyrg = new MuestreoViniaInmediataRacimos();
				miyrg.setResumenMuestreo(new ResumenMuestreo4141());
				miyrg.getResumenMuestreo().setCapacidadProductiva((int) Calculos.redondear(curHC.getCapacidadProductiva().doubleValue(), 0));
				
				miyrg.getResumenMuestreo().setCepasPorMuestra(muestreo.getMuestreoViniaInmediataRacimos().getResumenMuestreo().getCepasPorMuestra());
				miyrg.getResumenMuestreo().setLimiteMaximo(muestreo.getMuestreoViniaInmediataRacimos().getResumenMuestreo().getLimiteMaximo());
				miyrg.getResumenMuestreo().setNumeroMuestrasParcela(muestreo.getMuestreoViniaInmediataRacimos().getResumenMuestreo().getNumeroMuestrasParcela());
				miyrg.getResumenMuestreo().setPesoGramos(muestreo.getMuestreoViniaInmediataRacimos().getResumenMuestreo().getPesoGramos());
				miyrg.getResumenMuestreo().setRacimosAfectados(muestreo.getMuestreoViniaInmediataRacimos().getResumenMuestreo().getRacimosAfectados());
				miyrg.getResumenMuestreo().setRacimosAfectadosMedia(muestreo.getMuestreoViniaInmediataRacimos().getResumenMuestreo().getRacimosAfectadosMedia());
				miyrg.getResumenMuestreo().setRacimosPerdidos(muestreo.getMuestreoViniaInmediataRacimos().getResumenMuestreo().getRacimosPerdidos());
				miyrg.getResumenMuestreo().setRacimosPerdidosMedia(muestreo.getMuestreoViniaInmediataRacimos().getResumenMuestreo().getRacimosPerdidosMedia());
				miyrg.getResumenMuestreo().setRacimosTotal(muestreo.getMuestreoViniaInmediataRacimos().getResumenMuestreo().getRacimosTotal());
				miyrg.getResumenMuestreo().setRacimosTotalMedia(muestreo.getMuestreoViniaInmediataRacimos().getResumenMuestreo().getRacimosTotalMedia());

				// As in code 40, the estrato is the joint object, not a copy.
				miyrg.setEstrato(muestreo.getMuestreoViniaInmediataRacimos().getEstrato());
				
				MainApp.tasacionHC.getMuestreo().setMuestreoViniaInmediataRacimos(miyrg);
			}
			
			break;
		}
		// Code 42 builds the single definitive vineyard muestreo.
		case "42":{ 
			// Se prorratean los kilos por el factor de la hoja, el resto se copia de la conjunta
			if (MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica() == null) {
				
				MainApp.tasacionHC.setMuestreo(null);
				MainApp.tasacionHC.setMuestreo(new Muestreo());
				
				MuestreoViniaDefinitivaUnica midg = new MuestreoViniaDefinitivaUnica();
				midg.setResumenMuestreo(new ResumenMuestreo4242());
				midg.getResumenMuestreo().setCepasPorMuestra(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getCepasPorMuestra());
				midg.getResumenMuestreo().setChkTasRestoAdv(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getChkTasRestoAdv());
				midg.getResumenMuestreo().setDanio(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDanio());
				midg.getResumenMuestreo().setDanioCalidad(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDanioCalidad());
				midg.getResumenMuestreo().setDanioCantidad(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDanioCantidad());
				
				midg.getResumenMuestreo().setDaniosPorRiesgo(new DaniosPorRiesgo());
				// A missing damage-by-risk list in the joint muestreo leaves the sheet with null
				// instead of an empty container.
				if (muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo() == null) {
					midg.getResumenMuestreo().setDaniosPorRiesgo(null);
				}
				else {
					
					for (int i = 0; i < muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().size(); i++) {
						
						// Each daño por riesgo is a copy of the conjunta's object, scaled and
						// then added to this sheet. Kilos are rounded to 0 decimals, for example
						// 1500 × 0.3 gives 450.
						danioRiesgoAux = new ObjectMapper().convertValue(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(i), DanioPorRiesgo.class);
						danioRiesgoAux.setKilosPerdidos(((int) Calculos.redondear(danioRiesgoAux.getKilosPerdidos() * factorProrrateo, 0)));
						midg.getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().add(danioRiesgoAux);
					}
				}
					
				
				midg.getResumenMuestreo().setIndiceFertilidad(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getIndiceFertilidad());
				midg.getResumenMuestreo().setIndiceFertilidadPerito(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getIndiceFertilidadPerito());
				// Lost kilos, PRE and PRF follow curHC. The other kilo fields are the joint values
				// times the factor, rounded to 0 decimals.
				midg.getResumenMuestreo().setKilosPerdidos(curHC.getPre() - curHC.getPrf());
				midg.getResumenMuestreo().setKilosPerdidosAdversidadesClimaticas(((int) Calculos.redondear(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getKilosPerdidosAdversidadesClimaticas() * factorProrrateo, 0)));
				midg.getResumenMuestreo().setKilosPerdidosCalidad(((int) Calculos.redondear(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getKilosPerdidosCalidad() * factorProrrateo, 0)));
				// Kilos per vine is the only kilo value with a null check here, and null gives 0.
				midg.getResumenMuestreo().setKilosPorCepa((muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getKilosPorCepa() == null?0:(int) Calculos.redondear(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getKilosPorCepa() * factorProrrateo, 0)));
				midg.getResumenMuestreo().setPesoMdedioRacimo(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPesoMdedioRacimo());
				midg.getResumenMuestreo().setPesoMdedioRacimoPerito(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPesoMdedioRacimoPerito());
				midg.getResumenMuestreo().setPorcentajeCompensacion(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPorcentajeCompensacion());
				midg.getResumenMuestreo().setPorcentajeDanioAdversidades(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPorcentajeDanioAdversidades());
				midg.getResumenMuestreo().setPorcentajeProduccionFueraDeCarga(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPorcentajeProduccionFueraDeCarga());
				midg.getResumenMuestreo().setPre(curHC.getPre());
				midg.getResumenMuestreo().setPreCepa(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPreCepa());
				midg.getResumenMuestreo().setPREPerito(((int) Calculos.redondear(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPREPerito() * factorProrrateo, 0)));
				midg.getResumenMuestreo().setPrf(curHC.getPrf());
				midg.getResumenMuestreo().setPrfCepa(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPrfCepa());
				midg.getResumenMuestreo().setPrfPesada(((int) Calculos.redondear(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPrfPesada() * factorProrrateo, 0)));
				midg.getResumenMuestreo().setRendimientoPrincipal(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getRendimientoPrincipal());
				midg.getResumenMuestreo().setRendimientoPrincipalComplementario(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getRendimientoPrincipalComplementario());
				midg.getResumenMuestreo().setResumenInmediata(muestreo.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata());
				
				// The estrato is shared with the joint muestreo, as in the other vineyard cases.
				midg.setEstrato(muestreo.getMuestreoViniaDefinitivaUnica().getEstrato());
				
				MainApp.tasacionHC.getMuestreo().setMuestreoViniaDefinitivaUnica(midg);
			}			
			
			break;
		}
			
		// Code 31: the capacity is scaled and rounded with Math.round, so 10 × 0.25 = 2.5 gives 3.
		// The other fields are copied unchanged.
		case "31":{ 
			// Se prorratea la capacidad productiva, el resto se copia de la conjunta
			if (MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata31() == null) {
				
				MainApp.tasacionHC.setMuestreo(null);
				MainApp.tasacionHC.setMuestreo(new Muestreo());
				
				MuestreoGenericaInmediata3132 mgi31 = new MuestreoGenericaInmediata3132();
				mgi31.setCapacidadProductiva((int) Math.round(muestreo.getMuestreoGenericaInmediata31().getCapacidadProductiva().doubleValue() * factorProrrateo));
				mgi31.setFrutosSueloUnidad(muestreo.getMuestreoGenericaInmediata31().getFrutosSueloUnidad());
				mgi31.setLimiteMaximo(muestreo.getMuestreoGenericaInmediata31().getLimiteMaximo());
				mgi31.setPerdidasNoAmparadas(muestreo.getMuestreoGenericaInmediata31().getPerdidasNoAmparadas());
				mgi31.setPorcentajePerdidaSuperficieFoliar(muestreo.getMuestreoGenericaInmediata31().getPorcentajePerdidaSuperficieFoliar());
				mgi31.setUnidadesPerdidas(muestreo.getMuestreoGenericaInmediata31().getUnidadesPerdidas());
				mgi31.setUnidadesRecolectadas(muestreo.getMuestreoGenericaInmediata31().getUnidadesRecolectadas());
				mgi31.setUnidadesTotales(muestreo.getMuestreoGenericaInmediata31().getUnidadesTotales());
								
				MainApp.tasacionHC.getMuestreo().setMuestreoGenericaInmediata31(mgi31);;
				
				
			}			
			break;
		}
		// Code 32 scales only the capacity. Averages and samples are set after the part is
		// attached, and they are the joint muestreo's own objects.
		case "32":{ 
			// Se prorratea la capacidad productiva, el resto se copia de la conjunta
			if (MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32() == null) {
				
				MainApp.tasacionHC.setMuestreo(null);
				MainApp.tasacionHC.setMuestreo(new Muestreo());
				
				MuestreoGenericaInmediata3232 mgi32 = new MuestreoGenericaInmediata3232();
				mgi32.setCapacidadProductiva((int) Math.round(muestreo.getMuestreoGenericaInmediata32().getCapacidadProductiva() * factorProrrateo));
				mgi32.setCubierto(muestreo.getMuestreoGenericaInmediata32().getCubierto());
				mgi32.setGrPlantaPerdidos(muestreo.getMuestreoGenericaInmediata32().getGrPlantaPerdidos());
				mgi32.setGrPlantaPerdidosFinal(muestreo.getMuestreoGenericaInmediata32().getGrPlantaPerdidosFinal());
				mgi32.setGrPlantaRecolectados(muestreo.getMuestreoGenericaInmediata32().getGrPlantaRecolectados());
				mgi32.setMesRepercusion(muestreo.getMuestreoGenericaInmediata32().getMesRepercusion());
				mgi32.setPesoMedioFruto(muestreo.getMuestreoGenericaInmediata32().getPesoMedioFruto());
				mgi32.setPlantasMuestreo(muestreo.getMuestreoGenericaInmediata32().getPlantasMuestreo());
				mgi32.setPlantasTotales(muestreo.getMuestreoGenericaInmediata32().getPlantasTotales());
				mgi32.setPorcentajeMedioDestrio(muestreo.getMuestreoGenericaInmediata32().getPorcentajeMedioDestrio());
				mgi32.setProcentajeAfeccion(muestreo.getMuestreoGenericaInmediata32().getProcentajeAfeccion());
								
				MainApp.tasacionHC.getMuestreo().setMuestreoGenericaInmediata32(mgi32);;
				MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().setMedias(muestreo.getMuestreoGenericaInmediata32().getMedias());
				MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().setMuestras(muestreo.getMuestreoGenericaInmediata32().getMuestras());
			}			
			
			break;
		}
		// Code 33 keeps only a scaled capacity and the joint risk sampling object. No other field
		// is copied.
		case "33":{
			
			if (MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33() == null) {
				
				MainApp.tasacionHC.setMuestreo(null);
				MainApp.tasacionHC.setMuestreo(new Muestreo());
				
				MuestreoGenericaInmediata3332 mgi33 = new MuestreoGenericaInmediata3332();
				mgi33.setCapacidadProductiva((int) Math.round(muestreo.getMuestreoGenericaInmediata33().getCapacidadProductiva() * factorProrrateo));
								
				MainApp.tasacionHC.getMuestreo().setMuestreoGenericaInmediata33(mgi33);;
				MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().setRiesgosMuestreo(muestreo.getMuestreoGenericaInmediata33().getRiesgosMuestreo());
			}			
			
			break;
		}
		// Code 34 scales the quality and quantity lost kilos and the affected production with
		// Math.round. It takes PRE and PRF from curHC and copies the damage values.
		case "34":{
			
			if (MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34() == null) {
				
				MainApp.tasacionHC.setMuestreo(null);
				MainApp.tasacionHC.setMuestreo(new Muestreo());
				
				MuestreoGenericaDefinitiva3433 mgi34 = new MuestreoGenericaDefinitiva3433();
				mgi34.setDanioCalidad(muestreo.getMuestreoGenericaDefinitiva34().getDanioCalidad());
				mgi34.setDanioCantidad(muestreo.getMuestreoGenericaDefinitiva34().getDanioCantidad());
				mgi34.setKgPerdidosCalidad((int) Math.round(muestreo.getMuestreoGenericaDefinitiva34().getKgPerdidosCalidad() * factorProrrateo));
				mgi34.setKgPerdidosCantidad((int) Math.round(muestreo.getMuestreoGenericaDefinitiva34().getKgPerdidosCantidad() * factorProrrateo));
				mgi34.setPre(curHC.getPre());
				mgi34.setPrf(curHC.getPrf());
				mgi34.setProduccionAfectada((int) Math.round(muestreo.getMuestreoGenericaDefinitiva34().getProduccionAfectada() * factorProrrateo));
				
				MainApp.tasacionHC.getMuestreo().setMuestreoGenericaDefinitiva34(mgi34);;
			}			
			
			break;
		}
		
		}
		
	}
	
}

	
	/**
	 * Runs the service's validations and reads their errors from the global MainApp.oListErrores.
	 * hojaCampo appears only in the log lines. Each error is logged, numbered from 1. Returns true
	 * when at least one error exists, so true means the sheet failed.
	 */
	public boolean validarIndividualmente(int hojaCampo) {

		List<String> oListErroresIndividual = null;	
		int i = 0;
		HojaCampoService hcService = new HojaCampoService();
		
		//Controlar los errores generados			
		hcService.iniciarValidaciones(0);
		// The result is read from the shared global after the call, not returned by
		// iniciarValidaciones.
		oListErroresIndividual = MainApp.oListErrores;
		for(String e: oListErroresIndividual){
			i++;
			LOGGER.error("Validaciones - Errores_ "+hojaCampo+" _ "+i+" _ "+e+"");
		}
		if (oListErroresIndividual.size() > 0) {
			return true;
		}
		else {
			return false;
		}

	}
	
	/**
	 * Deletes the joint appraisal's detail, XML and included-sheet rows, keyed by plan,
	 * referencia, insured NIF and sheet number, inside one transaction. Returns true after commit.
	 * Any exception is printed and gives false, and the globals stay set if it happens before they
	 * are cleared.
	 */
	public boolean eliminarTasacionConjunta() {
		try {
			TransactionManager.INSTANCE.begin();;
			
	    	TasacionConjuntaService tcs = null;
	  		// In the trace the NIF goes through Utils.stringToInteger, while the delete calls pass
	  		// it as text through Utils.stringNullCheck.
	  		LOGGER.debug("eliminarTasacionConjunta("+MainApp.tasacionHCConjunta.getIdentificador().getHojaCampo()+", "+MainApp.tasacionHCConjunta.getIdentificador().getPlan()+", "+Utils.stringNullCheck(MainApp.tasacionHCConjunta.getIdentificador().getReferencia())+", "+Utils.stringToInteger(MainApp.tasacionHCConjunta.getCabecera().getAsegurado().getNif())+");");
	
	  		tcs = new TasacionConjuntaService();
	  		// All three deletes use the same key, built from MainApp.tasacionHCConjunta, so that
	  		// field must still be set here.
	  		tcs.deleteTasacionConjuntaDetalle(MainApp.tasacionHCConjunta.getIdentificador().getPlan(), Utils.stringNullCheck(MainApp.tasacionHCConjunta.getIdentificador().getReferencia()), Utils.stringNullCheck(MainApp.tasacionHCConjunta.getCabecera().getAsegurado().getNif()),MainApp.tasacionHCConjunta.getIdentificador().getHojaCampo());
	  		tcs.deleteTasacionConjuntaXML(MainApp.tasacionHCConjunta.getIdentificador().getPlan(), Utils.stringNullCheck(MainApp.tasacionHCConjunta.getIdentificador().getReferencia()), Utils.stringNullCheck(MainApp.tasacionHCConjunta.getCabecera().getAsegurado().getNif()),MainApp.tasacionHCConjunta.getIdentificador().getHojaCampo());
	  		tcs.deleteTasacionConjuntaIncluidas(MainApp.tasacionHCConjunta.getIdentificador().getPlan(), Utils.stringNullCheck(MainApp.tasacionHCConjunta.getIdentificador().getReferencia()), Utils.stringNullCheck(MainApp.tasacionHCConjunta.getCabecera().getAsegurado().getNif()),MainApp.tasacionHCConjunta.getIdentificador().getHojaCampo());
	  		
	  		// The four appraisal globals are cleared only after every delete has run and before
	  		// commit, so a failed delete leaves them as they were.
	  		MainApp.tasacionHC = null;
	  		MainApp.tasacionHCConjunta = null;
	  		MainApp.tasacionHC_aux = null;
	  		MainApp.tasacionHCConjunta_aux = null;
	  		
	  		TransactionManager.INSTANCE.commit();
			return true;

  		} catch (Exception e) {
			e.printStackTrace();
			
			return false;
		}
		
		finally {
			// Runs whether the delete succeeded or not. It only requests a collection of the
			// appraisal objects just dropped.
			System.gc();
		}
		
	}
}
