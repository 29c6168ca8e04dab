/*
 * Gives the rest of the client one place to save, query and delete joint appraisals. Each method
 * gets a fresh TasacionConjuntaMapper from DAOFactory. The main path is grabarTasacionConjunta.
 * Within one TransactionManager transaction it merges sections from the global MainApp.tasacionHC
 * into MainApp.tasacionHCConjunta, stores the marshalled XML and a detail row, and optionally
 * links and marks the included sheets. The other methods pass straight through to the mapper
 * without opening a transaction, so a caller needing several deletes to happen together must group
 * them itself.
 */
package agro.tasclient.hojaCampo.conjunta.service;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.hojaCampo.conjunta.dao.TasacionConjuntaMapper;
import agro.tasclient.hojaCampo.conjunta.model.TasacionConjuntaDetalle;
import agro.tasclient.hojaCampo.conjunta.service.converter.TasacionConjuntaDetalleConverter;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionHCConjunta;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.util.List;

import org.apache.log4j.Logger;

public class TasacionConjuntaService {
	private Logger LOGGER = Logger.getLogger(TasacionConjuntaService.class);
	
	/**
	 * Returns a new mapper on every call; the service caches none.
	 */
	private TasacionConjuntaMapper getDao() {
		return DAOFactory.INSTANCE.createDAO(TasacionConjuntaMapper.class);
	}

	public Integer getUltimaTasacionConjunta() {
		LOGGER.debug("getUltimaTasacionConjunta()");
		return getDao().getUltimaTasacionConjunta();
	}

	/**
	 * Returns 1 after a commit and 0 after a rollback, and never lets an exception reach the
	 * caller. MainApp.tasacionHC and MainApp.tasacionHCConjunta must both be set. A null in either
	 * throws inside the try and causes a rollback.
	 */
	public int grabarTasacionConjunta(TasacionHCConjunta tasacionConjuntaHC, boolean relacionesIncluidas) {
		
		try {
			TransactionManager.INSTANCE.begin();

			// Copies only non-null sections, so a section missing from tasacionHC leaves the joint
			// appraisal's existing value in place.
			if(MainApp.tasacionHC.getMuestreo() != null)
			{
				MainApp.tasacionHCConjunta.setMuestreo(MainApp.tasacionHC.getMuestreo());
			}
			if(MainApp.tasacionHC.getFirma() != null)
			{
				MainApp.tasacionHCConjunta.setFirma(MainApp.tasacionHC.getFirma());
			}
			if(MainApp.tasacionHC.getCroquisMuestreo() != null)
			{
				MainApp.tasacionHCConjunta.setCroquisMuestreo(MainApp.tasacionHC.getCroquisMuestreo());
			}
			if(MainApp.tasacionHC.getCroquisParcela() != null)
			{
				MainApp.tasacionHCConjunta.setCroquisParcela(MainApp.tasacionHC.getCroquisParcela());
			}
			if(MainApp.tasacionHC.getDatosAdicionales() != null)
			{
				MainApp.tasacionHCConjunta.setDatosAdicionales(MainApp.tasacionHC.getDatosAdicionales());
			}
			if(MainApp.tasacionHC.getDocumentosAdjuntos() != null)
			{
				MainApp.tasacionHCConjunta.setDocumentosAdjuntos(MainApp.tasacionHC.getDocumentosAdjuntos());
			}
			if(MainApp.tasacionHC.getEncargos() != null)
			{
				MainApp.tasacionHCConjunta.setEncargos(MainApp.tasacionHC.getEncargos());
			}
			if(MainApp.tasacionHC.getPeritacion() != null)
			{
				MainApp.tasacionHCConjunta.setPeritacion(MainApp.tasacionHC.getPeritacion());
			}
			if(MainApp.tasacionHC.getSiniestros() != null)
			{
				MainApp.tasacionHCConjunta.setSiniestros(MainApp.tasacionHC.getSiniestros());
			}
			if(MainApp.tasacionHC.getCondicionadoRiesgos() != null)
			{
				MainApp.tasacionHCConjunta.setCondicionadoRiesgos(MainApp.tasacionHC.getCondicionadoRiesgos());
			}
			if(MainApp.tasacionHC.getParcelaContratacion() != null)
			{
				MainApp.tasacionHCConjunta.setParcelaContratacion(MainApp.tasacionHC.getParcelaContratacion());
			}
			if(MainApp.tasacionHC.getParcelaReal() != null)
			{
				MainApp.tasacionHCConjunta.setParcelaReal(MainApp.tasacionHC.getParcelaReal());
			}

			// This runs after the section copy, so the XML and detail rows are built after
			// MainApp.tasacionHCConjunta has been updated. TasacionConjuntaHCToXML throws on a
			// marshalling failure, so the transaction is rolled back.
			getDao().crearTasacionConjuntaXML(tasacionConjuntaHC.getIdentificador().getPlan(), tasacionConjuntaHC.getIdentificador().getReferencia(),
											  tasacionConjuntaHC.getCabecera().getAsegurado().getNif(),
											  tasacionConjuntaHC.getIdentificador().getHojaCampo(),
											  TasacionConjuntaJAXBService.INSTANCE.TasacionConjuntaHCToXML(tasacionConjuntaHC));
			
			// The detail row is written after the XML in the same transaction. A failure in the
			// converter or the insert therefore also rolls back the XML row.
			TasacionConjuntaDetalle tasacion = (new TasacionConjuntaDetalleConverter()).tasacionHCATasacionDetalle(tasacionConjuntaHC);
			
			getDao().crearTasacionConjuntaDetalle(tasacion);
			
			// When relacionesIncluidas is true, getTasacionesIncluidasHC must return non-null.
			// Otherwise the loop throws and the whole save is rolled back.
			if(relacionesIncluidas){
				List<TasacionIncluidasHC> tasacionesIncluidas = tasacionConjuntaHC.getTasacionesIncluidasHC().getTasacionIncluidasHC();
				
				for(TasacionIncluidasHC tas :tasacionesIncluidas){
					
					// Each included sheet first gets a link row keyed by the joint sheet's
					// hojaCampo, then its state is updated through actualizaEstadoIncluidaTC_9.
					// For example, three included sheets make six mapper calls.
					getDao().grabarRelacionIncluidaTC(tasacionConjuntaHC.getIdentificador().getPlan(), tasacionConjuntaHC.getIdentificador().getReferencia(),
							tasacionConjuntaHC.getCabecera().getAsegurado().getNif(), tasacionConjuntaHC.getIdentificador().getHojaCampo(), tas.getHojaCampo());
					
					getDao().actualizaEstadoIncluidaTC_9(tasacionConjuntaHC.getIdentificador().getPlan(), tasacionConjuntaHC.getIdentificador().getReferencia(),
							tasacionConjuntaHC.getCabecera().getAsegurado().getNif(), tas.getHojaCampo());
				}
			}


			
			TransactionManager.INSTANCE.commit();
			return 1;
		}catch (Exception e){
			e.printStackTrace();
			TransactionManager.INSTANCE.rollback();
			return 0;
		}
		
	}

	/**
	 * The trace lists the five arguments in call order before the query runs.
	 */
	public int comprobarTasacionConjunta (String referencia, String nifAsegurado, String nHoja, String nParcela, String tCapital) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), 
				"Se lanza la consulta comprobarTasacionConjunta(" + referencia + "," + nifAsegurado + "," + nHoja + "," + nParcela + "," + tCapital + ")");
		
		return getDao().comprobarTasacionConjunta(referencia, nifAsegurado,  nHoja,  nParcela,  tCapital);
	}

	public String consultarTasacionesConjuntasXML (Integer plan,String referencia, String nifAsegurado, Integer numeroTC){

		return getDao().consultarTasacionesConjuntasXML(plan, referencia, nifAsegurado,numeroTC);
	}

	public List<String> getTasacionesIncluidasTC (Integer plan,String referencia, String nifAsegurado, Integer numeroTC){

		return getDao().getTasacionesIncluidasTC(plan, referencia, nifAsegurado,numeroTC);
	}

	/**
	 * All three delete methods log the same deleteTasacionconjunta text, so the log cannot tell
	 * them apart.
	 */
	public void deleteTasacionConjuntaDetalle(int plan, String referencia, String nifAsegurado,
											  int numeroTC) {
		LOGGER.debug("deleteTasacionconjunta(" + plan + ", " + referencia + ", " + nifAsegurado + ", " + numeroTC + ");");
		getDao().deleteTasacionConjuntaDetalle(plan, referencia, nifAsegurado, numeroTC);

	}
	public void deleteTasacionConjuntaXML(int plan, String referencia, String nifAsegurado,
										  int numeroTC) {
		LOGGER.debug("deleteTasacionconjunta(" + plan + ", " + referencia + ", " + nifAsegurado + ", " + numeroTC + ");");
		getDao().deleteTasacionConjuntaXML(plan, referencia, nifAsegurado, numeroTC);

	}
	public void deleteTasacionConjuntaIncluidas(int plan, String referencia, String nifAsegurado,
												int numeroTC) {
		LOGGER.debug("deleteTasacionconjunta(" + plan + ", " + referencia + ", " + nifAsegurado + ", " + numeroTC + ");");
		getDao().deleteTasacionConjuntaIncluidas(plan, referencia, nifAsegurado, numeroTC);

	}

	public int esLineaHerbaceoService(int plan, int linea) {
		return getDao().esLineaHerbaceo(plan, linea);
	}

	public int getEsLineaTipoCapitalInstalacionesService(int plan, int linea, int tCapital) {
		return getDao().getEsLineaTipoCapitalInstalacionesMapper(plan, linea, tCapital);
	}


	public String consultarTasacionesIncluidasXML(Integer plan, String referencia, String nifAsegurado, Integer numeroTC, Integer hojaCampo) {
		return getDao().consultarTasacionesIncluidasXML(plan, referencia, nifAsegurado,numeroTC, hojaCampo);
	}

	/**
	 * Does not begin a transaction. On failure it rolls back TransactionManager's current
	 * transaction and returns 0; otherwise it returns 1.
	 */
	public int grabarRelacionIncluidaTC(Integer plan, String referencia,
									 String nifAsegurado, Integer numeroTC, Integer hojaCampo) {

		try {

			getDao().grabarRelacionIncluidaTC(plan, referencia,
					nifAsegurado, numeroTC, hojaCampo);

			return 1;
		}catch (Exception e){
			e.printStackTrace();
			TransactionManager.INSTANCE.rollback();
			return 0;
		}

	}
}
