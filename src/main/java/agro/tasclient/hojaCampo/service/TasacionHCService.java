/*
 * Builds the zeroed starting structures of a field-sheet appraisal held in the static
 * MainApp.tasacionHC, choosing each structure by the number returned from
 * getCabecera().getModelo(). construirResultadoPeritacionTasacion replaces the peritación result
 * with one variant, while construirDatosTasacionRiesgos and construirDatosRiesgo fill the
 * per-riesgo tasación data for every riesgo or for a single one. construirMuestreo creates the
 * Muestreo with its tipoMuestreo and tipoCalculo, and anyadirRiesgoResumenRiesgos adds a cereal
 * summary row for construirDatosRiesgo. No method takes or returns the appraisal: all of them read
 * and write MainApp.tasacionHC, so they act on whatever appraisal that field holds when called.
 * For modelos 105 and 109, construirDatosRiesgo appends rows into the Muestreo tree, and for 109
 * that tree must already hold the viña summary lists.
 */
package agro.tasclient.hojaCampo.service;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.cereal.controller.HojaCampoMuestreo20Controller;
import agro.tasclient.muestreo.citricos.definitiva.controller.Muestreo2525CitricosDefinitivaController;
import agro.tasclient.muestreo.citricos.inmediata.controller.Muestreo2121CitricosInmediataController;
import agro.tasclient.muestreo.frutales.definitiva.controller.Muestreo1818FrutalesDefinitivaController;
import agro.tasclient.muestreo.frutales.inmediata.controller.Muestreo86FrutalesInmediataController;
import agro.tasclient.muestreo.olivar.definitiva.controller.Muestreo4625DefinitivaOlivarController;
import agro.tasclient.muestreo.platano.inmediata.controller.Muestreo2424InmediataPlatanoController;
import agro.tasclient.muestreo.service.MuestreoService;
import agro.tasclient.muestreo.vina.definitiva.controller.HojaCampoMuestreo4242Controller;
import agro.tasclient.muestreo.vina.inmediata.controller.Muestreo4040VinaInmediataController;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.DatosTasacionRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.MuestroElegido;
import es.agroseguro.tablet2020.model.tasacionhc.Peritacion;
import es.agroseguro.tablet2020.model.tasacionhc.ResultadoPeritacion;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaCereales;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaCitricos;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaFrutales;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaGenerica;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaOlivar;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaVinia;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediata;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediataGenerica;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediataPlatano;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInstalaciones;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenMuestreo2037;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaDefinitiva3433;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3132;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosinstalaciones.Muestreoinstalaciones3534;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.DanioPorRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.RiesgoResumenInmediata;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitiva;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitivaCereales;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitivaGenerica;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInmediata;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInmediataGenerica;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInmediataPlatano;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInstalaciones;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * An enum with one constant serves as the single shared instance. The appraisal being edited is
 * held in the static MainApp.tasacionHC rather than here, so which appraisal a call changes
 * depends on what that field holds at the time.
 */
public enum TasacionHCService {
	
	/**
	 * The only instance; callers reach every method through TasacionHCService.INSTANCE.
	 */
	INSTANCE;
	
	private String contextPath = null;
	private static final Logger LOGGER = Logger.getLogger(TasacionHCService.class);	
	
	/**
	 * Discards any earlier peritación result and installs a fresh ResultadoPeritacion holding at
	 * most one zeroed variant, chosen by modelo. Peritacion and MuestroElegido are created when
	 * absent but otherwise kept, so only the result is reset. A modelo outside the listed values,
	 * for example 102, leaves the new ResultadoPeritacion with every variant null.
	 */
	public void construirResultadoPeritacionTasacion() {
		// Nulling the old result first makes the check below create a new ResultadoPeritacion, so
		// nothing from an earlier run survives, including variants that the modelo branches never
		// set.
		if (MainApp.tasacionHC.getPeritacion() != null) {
			MainApp.tasacionHC.getPeritacion().setResultadoPeritacion(null);
		}
		// Every later step dereferences getPeritacion() without checking it, so this creation must
		// stay before them.
		if (MainApp.tasacionHC.getPeritacion() == null) {
			MainApp.tasacionHC.setPeritacion(new Peritacion());
		}
		
		// MuestroElegido is only guaranteed to exist here and is not filled; construirMuestreo
		// later sets its conMuestreo value.
		if (MainApp.tasacionHC.getPeritacion().getMuestroElegido() == null) {
			MainApp.tasacionHC.getPeritacion().setMuestroElegido(new MuestroElegido());
		}
		
		// For an appraisal that already had a Peritacion, this always creates a new
		// ResultadoPeritacion, because the first step nulled the old one.
		if (MainApp.tasacionHC.getPeritacion().getResultadoPeritacion() == null) {
			MainApp.tasacionHC.getPeritacion().setResultadoPeritacion(new ResultadoPeritacion());
		}
		
		// Each of the seven variants is cleared, so after the modelo branch below at most one of
		// them is set.
		if (MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales() != null) {
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().setResultadoPeritacionDefinitivaCereales(null);
		}
		
		if (MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica() != null) {
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().setResultadoPeritacionDefinitivaGenerica(null);
		}
		
		if (MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva() != null) {
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().setResultadoPeritacionDefinitiva(null);
		}
		
		if (MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediataGenerica() != null) {
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().setResultadoPeritacionInmediataGenerica(null);
		}
		
		if (MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediata() != null) {
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().setResultadoPeritacionInmediata(null);
		}
		
		if (MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInstalaciones() != null) {
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().setResultadoPeritacionInstalaciones(null);
		}
		
		if (MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediataPlatano() != null) {
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().setResultadoPeritacionInmediataPlatano(null);
		}
		
		// Modelos 101, 103 and 106 share ResultadoPeritacionInmediata; 104, 107, 109 and 114 share
		// ResultadoPeritacionDefinitiva; 112 and 113 share ResultadoPeritacionInstalaciones; 105,
		// 108, 110 and 111 each get a type of their own.
		if (MainApp.tasacionHC.getCabecera().getModelo() == 101 || MainApp.tasacionHC.getCabecera().getModelo() == 103 || MainApp.tasacionHC.getCabecera().getModelo() == 106) {
			ResultadoPeritacionInmediata resultadoPeritacionInmediata = new ResultadoPeritacionInmediata();
			resultadoPeritacionInmediata.setCantidadAsegurada(BigDecimal.ZERO);
			resultadoPeritacionInmediata.setCantidadComplementaria(BigDecimal.ZERO);
			resultadoPeritacionInmediata.setCapacidadProductiva(BigDecimal.ZERO);
			// The inmediata result starts with zero amounts and a null unidadMedida, whereas the
			// genérica and instalaciones variants below start unidadMedida as an empty string.
			resultadoPeritacionInmediata.setUnidadMedida(null);
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().setResultadoPeritacionInmediata(resultadoPeritacionInmediata);
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 104 || MainApp.tasacionHC.getCabecera().getModelo() == 107 || MainApp.tasacionHC.getCabecera().getModelo() == 109 || MainApp.tasacionHC.getCabecera().getModelo() == 114) {
			// Besides the two amounts, kilosPerdidos, codReduccionPRE, pre and prf start at 0 for
			// all four modelos that share this type.
			ResultadoPeritacionDefinitiva resutadoPeritacionDefinitva = new ResultadoPeritacionDefinitiva();
			resutadoPeritacionDefinitva.setCantidadAsegurada(BigDecimal.ZERO);			
			resutadoPeritacionDefinitva.setCantidadComplementaria(BigDecimal.ZERO);
			resutadoPeritacionDefinitva.setKilosPerdidos(0);
			resutadoPeritacionDefinitva.setUnidadMedida(null);
			resutadoPeritacionDefinitva.setCodReduccionPRE(0);
			resutadoPeritacionDefinitva.setPre(0);
			resutadoPeritacionDefinitva.setPrf(0);
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().setResultadoPeritacionDefinitiva(resutadoPeritacionDefinitva);
		} else if(MainApp.tasacionHC.getCabecera().getModelo() == 105) {
			// The cereal variant sets no cantidadComplementaria or unidadMedida, so those keep
			// whatever the class gives a new instance.
			ResultadoPeritacionDefinitivaCereales resultadoPeritacionDefinitivaCereales = new ResultadoPeritacionDefinitivaCereales();
			resultadoPeritacionDefinitivaCereales.setCantidadAsegurada(BigDecimal.ZERO);
			resultadoPeritacionDefinitivaCereales.setCodReduccionPRE(0);
			resultadoPeritacionDefinitivaCereales.setPre(0);
			resultadoPeritacionDefinitivaCereales.setPrf(0);
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().setResultadoPeritacionDefinitivaCereales(resultadoPeritacionDefinitivaCereales);
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 108) {
			// Only four counters are set here, all to 0; no cantidadAsegurada or unidadMedida is
			// set for this variant.
			ResultadoPeritacionInmediataPlatano platano = new ResultadoPeritacionInmediataPlatano();
			platano.setCodReduccionPRE(0);
			platano.setKilosPerdidos(0);
			platano.setProduccionExtension(0);
			platano.setProduccionPotencial(0);
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().setResultadoPeritacionInmediataPlatano(platano);
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 110) {
			// new BigDecimal(0) is equal to BigDecimal.ZERO in both value and scale, so the
			// genérica and instalaciones branches start from the same zero as the others.
			ResultadoPeritacionInmediataGenerica resultadoPeritacionInmediataGenerica = new ResultadoPeritacionInmediataGenerica();
			resultadoPeritacionInmediataGenerica.setCantidadAsegurada(new BigDecimal(0));
			resultadoPeritacionInmediataGenerica.setCapacidadProductiva(new BigDecimal(0));
			resultadoPeritacionInmediataGenerica.setUnidadMedida("");
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().setResultadoPeritacionInmediataGenerica(resultadoPeritacionInmediataGenerica);			
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 111) {
			// The genérica definitiva result zeroes codReduccionPRE, kilosPerdidos, pre and prf
			// but sets no amount in BigDecimal.
			ResultadoPeritacionDefinitivaGenerica resultadoPeritacionDefinitivaGenerica = new ResultadoPeritacionDefinitivaGenerica();
			resultadoPeritacionDefinitivaGenerica.setCodReduccionPRE(0);
			resultadoPeritacionDefinitivaGenerica.setKilosPerdidos(0);
			resultadoPeritacionDefinitivaGenerica.setPre(0);
			resultadoPeritacionDefinitivaGenerica.setPrf(0);
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().setResultadoPeritacionDefinitivaGenerica(resultadoPeritacionDefinitivaGenerica);			
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 112 || MainApp.tasacionHC.getCabecera().getModelo() == 113) {
			// Modelos 112 and 113 share the instalaciones result, with cantidadAsegurada and
			// valorAsegurable at zero and unidadMedida empty.
			ResultadoPeritacionInstalaciones resultadoPeritacionDefinitivaInstalaciones = new ResultadoPeritacionInstalaciones();
			resultadoPeritacionDefinitivaInstalaciones.setCantidadAsegurada(new BigDecimal(0));
			resultadoPeritacionDefinitivaInstalaciones.setUnidadMedida("");
			resultadoPeritacionDefinitivaInstalaciones.setValorAsegurable(new BigDecimal(0));
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().setResultadoPeritacionInstalaciones(resultadoPeritacionDefinitivaInstalaciones);			

		}	
		
	}
	
	/**
	 * Gives every riesgo in the peritación a new DatosTasacionRiesgos and, for the listed modelos,
	 * a zeroed variant inside it whose superficieAfectada is taken from the peritación's
	 * superficie real. Every riesgo gets the same superficie, since the value read does not depend
	 * on the riesgo. Existing tasación data of all riesgos is lost, and
	 * getPeritacion().getRiesgosPeritacion() must be non-null because the first loop dereferences
	 * it.
	 */
	public void construirDatosTasacionRiesgos() {
		// Se reinician los datos de tasación de todos los riesgos antes de rellenarlos según el modelo
		for (RiesgoTasar riesgoTasar : MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()) {
			// Each riesgo gets an empty holder here, so a modelo matched by no branch below, for
			// example 102, leaves every riesgo with an empty DatosTasacionRiesgos rather than
			// stale data.
			riesgoTasar.setDatosTasacionRiesgos(null);
			riesgoTasar.setDatosTasacionRiesgos(new DatosTasacionRiesgos());
		}
		
		if (MainApp.tasacionHC.getCabecera().getModelo() == 101 || MainApp.tasacionHC.getCabecera().getModelo() == 103 || MainApp.tasacionHC.getCabecera().getModelo() == 106) {
			// The bound comes from HojaCampoUtils.getRiesgoTasar while get(i) reads the list under
			// getRiesgosPeritacion(), so that list must have at least as many entries as the bound
			// or get(i) throws IndexOutOfBoundsException.
			for (int i = 0; i < HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC).size(); i++) {
				DatosTasacionRiesgosInmediata datosTasacionRiesgosInmediata = new DatosTasacionRiesgosInmediata();
				// estadoTasacion starts as null here, whereas construirDatosRiesgo starts it as an
				// empty string for the same modelos.
				datosTasacionRiesgosInmediata.setEstadoTasacion(null);
				// limiteMaxPerdidas starts at zero; besides superficieAfectada it is the only
				// amount this variant sets.
				datosTasacionRiesgosInmediata.setLimiteMaxPerdidas(BigDecimal.ZERO);
				
				// The superficie is read through a string of getters resolved by ClaseObjetoUtils
				// instead of chained calls, and the value passes Utils.bigDecimalNullCheck before
				// it becomes superficieAfectada.
				BigDecimal superficie = (BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor()");
				superficie = Utils.bigDecimalNullCheck(superficie);
				datosTasacionRiesgosInmediata.setSuperficieAfectada(superficie);
				// This relies on the reset loop above having given entry i a holder; the variant
				// setter is called on that holder.
				MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getDatosTasacionRiesgos().setDatosTasacionRiesgosInmediata(datosTasacionRiesgosInmediata);
			}
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 104) {
			// Frutales data zeroes both afecciones, both daños, coeficienteExtGarantias, importeCD
			// and incremento, and sets produccionAfectada to 0.
			for (int i = 0; i < HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC).size(); i++) {
				DatosTasacionRiesgosDefinitivaFrutales datosTasacionRiesgosDefinitivaFrutales = new DatosTasacionRiesgosDefinitivaFrutales();
				datosTasacionRiesgosDefinitivaFrutales.setAfeccionCalidad(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaFrutales.setAfeccionCantidad(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaFrutales.setCodCompensacionDecuccion(null);
				datosTasacionRiesgosDefinitivaFrutales.setCoeficienteExtGarantias(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaFrutales.setDanioCalidad(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaFrutales.setDanioCantidad(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaFrutales.setEstadoTasacion(null);
				datosTasacionRiesgosDefinitivaFrutales.setImporteCD(BigDecimal.ZERO);				
				datosTasacionRiesgosDefinitivaFrutales.setIncremento(BigDecimal.ZERO);
				// The five orden fields start at -1 while the amounts start at zero;
				// codCompensacionDecuccion and estadoTasacion start as null in this branch.
				datosTasacionRiesgosDefinitivaFrutales.setOrdenAfeccionCanlidad(-1);
				datosTasacionRiesgosDefinitivaFrutales.setOrdenAfeccionCantidad(-1);
				datosTasacionRiesgosDefinitivaFrutales.setOrdenCalidad(-1);
				datosTasacionRiesgosDefinitivaFrutales.setOrdenCantidad(-1);
				datosTasacionRiesgosDefinitivaFrutales.setOrdenIncremento(-1);
				datosTasacionRiesgosDefinitivaFrutales.setProduccionAfectada(0);
				BigDecimal superficie = (BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor()");
				superficie = Utils.bigDecimalNullCheck(superficie);				
				datosTasacionRiesgosDefinitivaFrutales.setSuperficieAfectada(superficie);
				MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaFrutales(datosTasacionRiesgosDefinitivaFrutales);
			}
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 105) {
			for (int i = 0; i < HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC).size(); i++) {
				DatosTasacionRiesgosDefinitivaCereales datosTasacionRiesgosDefinitivaCereales = new DatosTasacionRiesgosDefinitivaCereales();
				// The cereal, plátano, viña, genérica and instalaciones branches start
				// codCompensacionDecuccion and estadoTasacion as empty strings, while the
				// inmediata, frutales, cítricos and olivar branches of this method leave them
				// null.
				datosTasacionRiesgosDefinitivaCereales.setCodCompensacionDecuccion("");
				datosTasacionRiesgosDefinitivaCereales.setDanio(BigDecimal.ZERO);
				// datosControl and produccionAfectada start at 0, and danio and importeCD at zero.
				datosTasacionRiesgosDefinitivaCereales.setDatosControl(0);
				datosTasacionRiesgosDefinitivaCereales.setEstadoTasacion("");
				datosTasacionRiesgosDefinitivaCereales.setImporteCD(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaCereales.setProduccionAfectada(0);
				BigDecimal superficie = (BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor()");
				superficie = Utils.bigDecimalNullCheck(superficie);				
				datosTasacionRiesgosDefinitivaCereales.setSuperficieAfectada(superficie);
				MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaCereales(datosTasacionRiesgosDefinitivaCereales);
			}
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 107) {
			for (int i = 0; i < HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC).size(); i++) {
				// Cítricos data has the frutales layout plus coeficienteRecoleccion, which also
				// starts at zero.
				DatosTasacionRiesgosDefinitivaCitricos datosTasacionRiesgosDefinitivaCitricos = new DatosTasacionRiesgosDefinitivaCitricos();
				datosTasacionRiesgosDefinitivaCitricos.setAfeccionCalidad(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaCitricos.setAfeccionCantidad(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaCitricos.setCodCompensacionDecuccion(null);
				datosTasacionRiesgosDefinitivaCitricos.setCoeficienteExtGarantias(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaCitricos.setDanioCalidad(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaCitricos.setDanioCantidad(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaCitricos.setEstadoTasacion(null);
				datosTasacionRiesgosDefinitivaCitricos.setImporteCD(BigDecimal.ZERO);				
				datosTasacionRiesgosDefinitivaCitricos.setIncremento(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaCitricos.setCoeficienteRecoleccion(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaCitricos.setOrdenAfeccionCanlidad(-1);
				datosTasacionRiesgosDefinitivaCitricos.setOrdenAfeccionCantidad(-1);
				datosTasacionRiesgosDefinitivaCitricos.setOrdenCalidad(-1);
				datosTasacionRiesgosDefinitivaCitricos.setOrdenCantidad(-1);
				datosTasacionRiesgosDefinitivaCitricos.setOrdenIncremento(-1);
				datosTasacionRiesgosDefinitivaCitricos.setProduccionAfectada(0);
				BigDecimal superficie = (BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor()");
				superficie = Utils.bigDecimalNullCheck(superficie);				
				datosTasacionRiesgosDefinitivaCitricos.setSuperficieAfectada(superficie);
				MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaCitricos(datosTasacionRiesgosDefinitivaCitricos);
			}
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 108) {
			for (int i = 0; i < HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC).size(); i++) {
				// Plátano data sets danioCalidad but no danioCantidad, and zeroes its three
				// porcentajes along with importeCD.
				DatosTasacionRiesgosInmediataPlatano datosTasacionRiesgosInmediataPlatano = new DatosTasacionRiesgosInmediataPlatano();
				datosTasacionRiesgosInmediataPlatano.setCodCompensacionDecuccion("");
				datosTasacionRiesgosInmediataPlatano.setDanioCalidad(BigDecimal.ZERO);
				datosTasacionRiesgosInmediataPlatano.setEstadoTasacion("");
				datosTasacionRiesgosInmediataPlatano.setImporteCD(BigDecimal.ZERO);
				datosTasacionRiesgosInmediataPlatano.setPorcentajeDefoliacion(BigDecimal.ZERO);
				datosTasacionRiesgosInmediataPlatano.setPorcentajeHijas(BigDecimal.ZERO);
				datosTasacionRiesgosInmediataPlatano.setPorcentajePMCaidaCantidad(BigDecimal.ZERO);
				BigDecimal superficie = (BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor()");
				superficie = Utils.bigDecimalNullCheck(superficie);				
				datosTasacionRiesgosInmediataPlatano.setSuperficieAfectada(superficie);
				MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getDatosTasacionRiesgos().setDatosTasacionRiesgosInmediataPlatano(datosTasacionRiesgosInmediataPlatano);
			}
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 109) {
			for (int i = 0; i < HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC).size(); i++) {
				// Viña data holds only the two daños, importeCD, the two codes and the superficie;
				// it has no produccionAfectada or orden fields here.
				DatosTasacionRiesgosDefinitivaVinia datosTasacionRiesgosDefinitivaVinia = new DatosTasacionRiesgosDefinitivaVinia();
				datosTasacionRiesgosDefinitivaVinia.setCodCompensacionDecuccion("");
				datosTasacionRiesgosDefinitivaVinia.setDanioCalidad(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaVinia.setDanioCantidad(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaVinia.setEstadoTasacion("");
				datosTasacionRiesgosDefinitivaVinia.setImporteCD(BigDecimal.ZERO);
				BigDecimal superficie = (BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor()");
				superficie = Utils.bigDecimalNullCheck(superficie);				
				datosTasacionRiesgosDefinitivaVinia.setSuperficieAfectada(superficie);
				MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaVinia(datosTasacionRiesgosDefinitivaVinia);
			}
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 110) {
			// From this branch on, the loop bound is the size of the same list it writes to, so
			// the index always stays in range.
			for (int i = 0; i < MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size(); i++) {
				DatosTasacionRiesgosInmediataGenerica datosTasacionRiesgosInmediataGenerica = new DatosTasacionRiesgosInmediataGenerica();
				datosTasacionRiesgosInmediataGenerica.setCodCompensacionDecuccion("");
				datosTasacionRiesgosInmediataGenerica.setEstadoTasacion("");
				datosTasacionRiesgosInmediataGenerica.setImporteCD(new BigDecimal(0));
				datosTasacionRiesgosInmediataGenerica.setLimiteMaxPerdidas(new BigDecimal(0));
				// Both links are checked before reading, so a missing DatosVariablesPeritacion or
				// SuperficieReal gives zero. When SuperficieReal exists but its valor is null,
				// superficieAfectada becomes null.
				if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion() != null && MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() != null)
					datosTasacionRiesgosInmediataGenerica.setSuperficieAfectada(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor());
				else
					datosTasacionRiesgosInmediataGenerica.setSuperficieAfectada(new BigDecimal(0));
					
				MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getDatosTasacionRiesgos().setDatosTasacionRiesgosInmediataGenerica(datosTasacionRiesgosInmediataGenerica);
			}
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 111) {
			for (int i = 0; i < MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size(); i++) {
				DatosTasacionRiesgosDefinitivaGenerica datosTasacionRiesgosDefinitivaGenerica = new DatosTasacionRiesgosDefinitivaGenerica();
				datosTasacionRiesgosDefinitivaGenerica.setCodCompensacionDecuccion("");
				datosTasacionRiesgosDefinitivaGenerica.setDanioCalidad(new BigDecimal(0));
				datosTasacionRiesgosDefinitivaGenerica.setDanioCantidad(new BigDecimal(0));
				datosTasacionRiesgosDefinitivaGenerica.setEstadoTasacion("");
				datosTasacionRiesgosDefinitivaGenerica.setImporteCD(new BigDecimal(0));
				// Genérica definitiva splits kilos perdidos into calidad and cantidad, both
				// starting at 0, alongside the two zeroed daños.
				datosTasacionRiesgosDefinitivaGenerica.setKilosPerdidosCalidad(0);
				datosTasacionRiesgosDefinitivaGenerica.setKilosPerdidosCantidad(0);
				datosTasacionRiesgosDefinitivaGenerica.setProduccionAfectada(0);
				// Only SuperficieReal is checked here, so this branch needs
				// getDatosVariablesPeritacion() to be non-null or it throws NullPointerException.
				if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal()!= null)
					datosTasacionRiesgosDefinitivaGenerica.setSuperficieAfectada(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor());
				else
					datosTasacionRiesgosDefinitivaGenerica.setSuperficieAfectada(new BigDecimal(0));
			
				MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaGenerica(datosTasacionRiesgosDefinitivaGenerica);
			}
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 112 || MainApp.tasacionHC.getCabecera().getModelo() == 113) {
			for (int i = 0; i < MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size(); i++) {
				// Instalaciones data has no superficie; codValorTotal starts empty and importeVT
				// at zero next to importeCD.
				DatosTasacionRiesgosInstalaciones datosTasacionRiesgosInstalaciones = new DatosTasacionRiesgosInstalaciones();
				datosTasacionRiesgosInstalaciones.setCodCompensacionDecuccion("");
				datosTasacionRiesgosInstalaciones.setCodValorTotal("");
				datosTasacionRiesgosInstalaciones.setEstadoTasacion("");
				datosTasacionRiesgosInstalaciones.setImporteCD(new BigDecimal(0));
				datosTasacionRiesgosInstalaciones.setImporteVT(new BigDecimal(0));
				MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getDatosTasacionRiesgos().setDatosTasacionRiesgosInstalaciones(datosTasacionRiesgosInstalaciones);
			}
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 114) {
			for (int i = 0; i < HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC).size(); i++) {
				// Olivar data has the frutales layout plus coeficienteMedioProduccion, and reads
				// the superficie through the same getter path.
				DatosTasacionRiesgosDefinitivaOlivar datosTasacionRiesgosDefinitivaOlivar = new DatosTasacionRiesgosDefinitivaOlivar();
				datosTasacionRiesgosDefinitivaOlivar.setAfeccionCalidad(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaOlivar.setAfeccionCantidad(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaOlivar.setCodCompensacionDecuccion(null);
				datosTasacionRiesgosDefinitivaOlivar.setCoeficienteExtGarantias(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaOlivar.setDanioCalidad(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaOlivar.setDanioCantidad(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaOlivar.setEstadoTasacion(null);
				datosTasacionRiesgosDefinitivaOlivar.setImporteCD(BigDecimal.ZERO);				
				datosTasacionRiesgosDefinitivaOlivar.setIncremento(BigDecimal.ZERO);				
				datosTasacionRiesgosDefinitivaOlivar.setCoeficienteMedioProduccion(BigDecimal.ZERO);
				datosTasacionRiesgosDefinitivaOlivar.setOrdenAfeccionCanlidad(-1);
				datosTasacionRiesgosDefinitivaOlivar.setOrdenAfeccionCantidad(-1);
				datosTasacionRiesgosDefinitivaOlivar.setOrdenCalidad(-1);
				datosTasacionRiesgosDefinitivaOlivar.setOrdenCantidad(-1);
				datosTasacionRiesgosDefinitivaOlivar.setOrdenIncremento(-1);
				datosTasacionRiesgosDefinitivaOlivar.setProduccionAfectada(0);
				BigDecimal superficie = (BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor()");
				superficie = Utils.bigDecimalNullCheck(superficie);				
				datosTasacionRiesgosDefinitivaOlivar.setSuperficieAfectada(superficie);
				MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaOlivar(datosTasacionRiesgosDefinitivaOlivar);
			}
		}
				
	}
	
	/**
	 * Resets the tasación data of the single riesgo at index, filling the variant for the current
	 * modelo, and for modelos 105 and 109 also appends summary rows in the Muestreo keyed by
	 * riesgoTasar.getCodigo(). The data is written through the list entry at index, while
	 * riesgoTasar only supplies the code, so callers must pass that entry's own position. Rows are
	 * appended without checking for an existing one, so calling twice for the same riesgo leaves
	 * two rows with the same code.
	 */
	public void construirDatosRiesgo (int index,RiesgoTasar riesgoTasar) {
		// Any earlier variant for this riesgo is dropped; a modelo matched by no branch leaves
		// only this empty holder. The index must be in range or get throws
		// IndexOutOfBoundsException.
		MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(index).setDatosTasacionRiesgos(new DatosTasacionRiesgos());
		
		if (MainApp.tasacionHC.getCabecera().getModelo() == 101 || MainApp.tasacionHC.getCabecera().getModelo() == 103 || MainApp.tasacionHC.getCabecera().getModelo() == 106) {
			DatosTasacionRiesgosInmediata datosTasacionRiesgosInmediata = new DatosTasacionRiesgosInmediata();
			// estadoTasacion starts empty here, unlike the null that construirDatosTasacionRiesgos
			// gives these modelos.
			datosTasacionRiesgosInmediata.setEstadoTasacion("");
			datosTasacionRiesgosInmediata.setLimiteMaxPerdidas(BigDecimal.ZERO);
			// SuperficieReal is tested directly, so getDatosVariablesPeritacion() must be
			// non-null; the same holds for every branch below that tests getSuperficieReal(). A
			// present SuperficieReal with a null valor gives a null superficieAfectada.
			if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() != null)
				datosTasacionRiesgosInmediata.setSuperficieAfectada(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor());
			else
				datosTasacionRiesgosInmediata.setSuperficieAfectada(new BigDecimal(0));
			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(index).getDatosTasacionRiesgos().setDatosTasacionRiesgosInmediata(datosTasacionRiesgosInmediata);
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 104) {
			DatosTasacionRiesgosDefinitivaFrutales datosTasacionRiesgosDefinitivaFrutales = new DatosTasacionRiesgosDefinitivaFrutales();
			datosTasacionRiesgosDefinitivaFrutales.setAfeccionCalidad(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaFrutales.setAfeccionCantidad(BigDecimal.ZERO);
			// codCompensacionDecuccion and estadoTasacion start empty here, not null as in
			// construirDatosTasacionRiesgos.
			datosTasacionRiesgosDefinitivaFrutales.setCodCompensacionDecuccion("");
			datosTasacionRiesgosDefinitivaFrutales.setCoeficienteExtGarantias(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaFrutales.setDanioCalidad(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaFrutales.setDanioCantidad(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaFrutales.setEstadoTasacion("");
			datosTasacionRiesgosDefinitivaFrutales.setImporteCD(BigDecimal.ZERO);	
			datosTasacionRiesgosDefinitivaFrutales.setIncremento(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaFrutales.setProduccionAfectada(0);
			datosTasacionRiesgosDefinitivaFrutales.setOrdenAfeccionCanlidad(-1);
			datosTasacionRiesgosDefinitivaFrutales.setOrdenAfeccionCantidad(-1);
			datosTasacionRiesgosDefinitivaFrutales.setOrdenCalidad(-1);
			datosTasacionRiesgosDefinitivaFrutales.setOrdenCantidad(-1);
			datosTasacionRiesgosDefinitivaFrutales.setOrdenIncremento(-1);
			if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() != null)
				datosTasacionRiesgosDefinitivaFrutales.setSuperficieAfectada(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor());
			else
				datosTasacionRiesgosDefinitivaFrutales.setSuperficieAfectada(new BigDecimal(0));
			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(index).getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaFrutales(datosTasacionRiesgosDefinitivaFrutales);			
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 105) {
			DatosTasacionRiesgosDefinitivaCereales datosTasacionRiesgosDefinitivaCereales = new DatosTasacionRiesgosDefinitivaCereales();
			datosTasacionRiesgosDefinitivaCereales.setCodCompensacionDecuccion("");
			datosTasacionRiesgosDefinitivaCereales.setDanio(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaCereales.setDatosControl(0);
			datosTasacionRiesgosDefinitivaCereales.setEstadoTasacion("");
			datosTasacionRiesgosDefinitivaCereales.setImporteCD(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaCereales.setProduccionAfectada(0);
			// Cereal reads the superficie through the nested getter path, as
			// construirDatosTasacionRiesgos does, and hands the same value to the summary row.
			BigDecimal superficie = (BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor()");
			superficie = Utils.bigDecimalNullCheck(superficie);				
			datosTasacionRiesgosDefinitivaCereales.setSuperficieAfectada(superficie);
			
			// The summary row is built only from the riesgo code and this superficie.
			anyadirRiesgoResumenRiesgos(riesgoTasar, superficie);
			
			// The variant is attached after the summary row, so if anyadirRiesgoResumenRiesgos
			// throws, for example on a null code, the riesgo keeps only the empty holder from the
			// first step.
			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(index).getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaCereales(datosTasacionRiesgosDefinitivaCereales);						
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 107) {
			DatosTasacionRiesgosDefinitivaCitricos datosTasacionRiesgosDefinitivaCitricos = new DatosTasacionRiesgosDefinitivaCitricos();
			// Cítricos fields mirror those of construirDatosTasacionRiesgos, except that the two
			// codes start empty instead of null.
			datosTasacionRiesgosDefinitivaCitricos.setAfeccionCalidad(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaCitricos.setAfeccionCantidad(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaCitricos.setCodCompensacionDecuccion("");
			datosTasacionRiesgosDefinitivaCitricos.setCoeficienteExtGarantias(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaCitricos.setDanioCalidad(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaCitricos.setDanioCantidad(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaCitricos.setEstadoTasacion("");
			datosTasacionRiesgosDefinitivaCitricos.setImporteCD(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaCitricos.setIncremento(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaCitricos.setProduccionAfectada(0);
			datosTasacionRiesgosDefinitivaCitricos.setOrdenAfeccionCanlidad(-1);
			datosTasacionRiesgosDefinitivaCitricos.setOrdenAfeccionCantidad(-1);
			datosTasacionRiesgosDefinitivaCitricos.setOrdenCalidad(-1);
			datosTasacionRiesgosDefinitivaCitricos.setOrdenCantidad(-1);
			datosTasacionRiesgosDefinitivaCitricos.setOrdenIncremento(-1);
			datosTasacionRiesgosDefinitivaCitricos.setCoeficienteRecoleccion(BigDecimal.ZERO);
			if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() != null)
				datosTasacionRiesgosDefinitivaCitricos.setSuperficieAfectada(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor());
			else
				datosTasacionRiesgosDefinitivaCitricos.setSuperficieAfectada(new BigDecimal(0));
			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(index).getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaCitricos(datosTasacionRiesgosDefinitivaCitricos);
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 108) {
			DatosTasacionRiesgosInmediataPlatano datosTasacionRiesgosInmediataPlatano = new DatosTasacionRiesgosInmediataPlatano();
			// Plátano fields match those of the bulk method; only the superficie is read by a
			// direct null check instead of the getter path.
			datosTasacionRiesgosInmediataPlatano.setCodCompensacionDecuccion("");
			datosTasacionRiesgosInmediataPlatano.setDanioCalidad(BigDecimal.ZERO);
			datosTasacionRiesgosInmediataPlatano.setEstadoTasacion("");
			datosTasacionRiesgosInmediataPlatano.setImporteCD(BigDecimal.ZERO);
			datosTasacionRiesgosInmediataPlatano.setPorcentajeDefoliacion(BigDecimal.ZERO);
			datosTasacionRiesgosInmediataPlatano.setPorcentajeHijas(BigDecimal.ZERO);
			datosTasacionRiesgosInmediataPlatano.setPorcentajePMCaidaCantidad(BigDecimal.ZERO);
			if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() != null)
				datosTasacionRiesgosInmediataPlatano.setSuperficieAfectada(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor());
			else
				datosTasacionRiesgosInmediataPlatano.setSuperficieAfectada(new BigDecimal(0));
			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(index).getDatosTasacionRiesgos().setDatosTasacionRiesgosInmediataPlatano(datosTasacionRiesgosInmediataPlatano);			
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 109) {			
			DatosTasacionRiesgosDefinitivaVinia datosTasacionRiesgosDefinitivaVinia = new DatosTasacionRiesgosDefinitivaVinia();
			datosTasacionRiesgosDefinitivaVinia.setCodCompensacionDecuccion("");
			datosTasacionRiesgosDefinitivaVinia.setDanioCalidad(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaVinia.setDanioCantidad(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaVinia.setEstadoTasacion("");
			datosTasacionRiesgosDefinitivaVinia.setImporteCD(BigDecimal.ZERO);
			if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() != null)
				datosTasacionRiesgosDefinitivaVinia.setSuperficieAfectada(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor());
			else
				datosTasacionRiesgosDefinitivaVinia.setSuperficieAfectada(new BigDecimal(0));
			// The viña variant is attached before any summary row, so a failure in the chains
			// below still leaves this riesgo's tasación data in place.
			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(index).getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaVinia(datosTasacionRiesgosDefinitivaVinia);
			
			// MuestreoViniaDefinitivaUnica - ResumenMuestreo - daniosPorRiesgo
			DanioPorRiesgo daniosPorRiesgo = new DanioPorRiesgo();
			// The DanioPorRiesgo row starts at zero daño and kilos and carries riesgoTasar's code
			// as its only link to the riesgo.
			daniosPorRiesgo.setDanio(new BigDecimal(0));
			daniosPorRiesgo.setKilosPerdidos(0);
			daniosPorRiesgo.setRiesgo(riesgoTasar.getCodigo());			
			// The whole chain down to getDaniosPorRiesgo() must already exist; any null link
			// throws NullPointerException before the row is added.
			MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().add(daniosPorRiesgo);
			
			// MuestreoViniaDefinitivaUnica -> ResumenMuestreo -> resumenInmediata -> riesgoResumenInmediata
			RiesgoResumenInmediata riesgoResumenInmediata = new RiesgoResumenInmediata();
			// A second row with the same code goes into the resumenInmediata list, with its three
			// per-cepa values and porcentaje starting at zero.
			riesgoResumenInmediata.setRiesgo(riesgoTasar.getCodigo());
			riesgoResumenInmediata.setBrotesPerdidosPorCepa(new BigDecimal(0));
			riesgoResumenInmediata.setRacimosPerdidosParcialmentePorCepa(new BigDecimal(0));
			riesgoResumenInmediata.setRacimosPerdidosPorCepa(new BigDecimal(0));
			riesgoResumenInmediata.setPorcentajeRespectoAlTotal(new BigDecimal(0));
			// If this chain throws, the DanioPorRiesgo row above has already been added, so the
			// two summary lists can end up with different lengths.
			MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getRiesgoResumenInmediata().add(riesgoResumenInmediata);									
			
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 110) {
			// The genérica inmediata fields match the bulk method, including the zero
			// limiteMaxPerdidas.
			DatosTasacionRiesgosInmediataGenerica datosTasacionRiesgosInmediataGenerica = new DatosTasacionRiesgosInmediataGenerica();
			datosTasacionRiesgosInmediataGenerica.setCodCompensacionDecuccion("");
			datosTasacionRiesgosInmediataGenerica.setEstadoTasacion("");
			datosTasacionRiesgosInmediataGenerica.setImporteCD(new BigDecimal(0));
			datosTasacionRiesgosInmediataGenerica.setLimiteMaxPerdidas(new BigDecimal(0));
			if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() != null)
				datosTasacionRiesgosInmediataGenerica.setSuperficieAfectada(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor());
			else
				datosTasacionRiesgosInmediataGenerica.setSuperficieAfectada(new BigDecimal(0));
			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(index).getDatosTasacionRiesgos().setDatosTasacionRiesgosInmediataGenerica(datosTasacionRiesgosInmediataGenerica);			
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 111) {
			DatosTasacionRiesgosDefinitivaGenerica datosTasacionRiesgosDefinitivaGenerica = new DatosTasacionRiesgosDefinitivaGenerica();
			// Genérica definitiva starts both codes empty and all daños, kilos and
			// produccionAfectada at zero, as the bulk method does.
			datosTasacionRiesgosDefinitivaGenerica.setCodCompensacionDecuccion("");
			datosTasacionRiesgosDefinitivaGenerica.setDanioCalidad(new BigDecimal(0));
			datosTasacionRiesgosDefinitivaGenerica.setDanioCantidad(new BigDecimal(0));
			datosTasacionRiesgosDefinitivaGenerica.setEstadoTasacion("");
			datosTasacionRiesgosDefinitivaGenerica.setImporteCD(new BigDecimal(0));
			datosTasacionRiesgosDefinitivaGenerica.setKilosPerdidosCalidad(0);
			datosTasacionRiesgosDefinitivaGenerica.setKilosPerdidosCantidad(0);
			datosTasacionRiesgosDefinitivaGenerica.setProduccionAfectada(0);
			if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() != null)
				datosTasacionRiesgosDefinitivaGenerica.setSuperficieAfectada(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor());
			else
				datosTasacionRiesgosDefinitivaGenerica.setSuperficieAfectada(new BigDecimal(0));
			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(index).getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaGenerica(datosTasacionRiesgosDefinitivaGenerica);			
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 112 || MainApp.tasacionHC.getCabecera().getModelo() == 113) {
			// Instalaciones data takes no superficie, so this branch reads nothing from
			// DatosVariablesPeritacion.
			DatosTasacionRiesgosInstalaciones datosTasacionRiesgosInstalaciones = new DatosTasacionRiesgosInstalaciones();
			datosTasacionRiesgosInstalaciones.setCodCompensacionDecuccion("");
			datosTasacionRiesgosInstalaciones.setCodValorTotal("");
			datosTasacionRiesgosInstalaciones.setEstadoTasacion("");
			datosTasacionRiesgosInstalaciones.setImporteCD(new BigDecimal(0));
			datosTasacionRiesgosInstalaciones.setImporteVT(new BigDecimal(0));
			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(index).getDatosTasacionRiesgos().setDatosTasacionRiesgosInstalaciones(datosTasacionRiesgosInstalaciones);
		} else if (MainApp.tasacionHC.getCabecera().getModelo() == 114) {
			// Olivar fields mirror those of construirDatosTasacionRiesgos, except that the two
			// codes start empty instead of null.
			DatosTasacionRiesgosDefinitivaOlivar datosTasacionRiesgosDefinitivaOlivar = new DatosTasacionRiesgosDefinitivaOlivar();
			datosTasacionRiesgosDefinitivaOlivar.setAfeccionCalidad(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaOlivar.setAfeccionCantidad(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaOlivar.setCodCompensacionDecuccion("");
			datosTasacionRiesgosDefinitivaOlivar.setCoeficienteExtGarantias(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaOlivar.setDanioCalidad(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaOlivar.setDanioCantidad(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaOlivar.setEstadoTasacion("");
			datosTasacionRiesgosDefinitivaOlivar.setImporteCD(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaOlivar.setIncremento(BigDecimal.ZERO);
			datosTasacionRiesgosDefinitivaOlivar.setProduccionAfectada(0);
			datosTasacionRiesgosDefinitivaOlivar.setOrdenAfeccionCanlidad(-1);
			datosTasacionRiesgosDefinitivaOlivar.setOrdenAfeccionCantidad(-1);
			datosTasacionRiesgosDefinitivaOlivar.setOrdenCalidad(-1);
			datosTasacionRiesgosDefinitivaOlivar.setOrdenCantidad(-1);
			datosTasacionRiesgosDefinitivaOlivar.setOrdenIncremento(-1);
			datosTasacionRiesgosDefinitivaOlivar.setCoeficienteMedioProduccion(BigDecimal.ZERO);
			if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() != null)
				datosTasacionRiesgosDefinitivaOlivar.setSuperficieAfectada(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor());
			else
				datosTasacionRiesgosDefinitivaOlivar.setSuperficieAfectada(new BigDecimal(0));
			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(index).getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaOlivar(datosTasacionRiesgosDefinitivaOlivar);
		}
	}
	
	/**
	 * Creates a new Muestreo for the current modelo, sets MuestroElegido.conMuestreo, sets
	 * tipoMuestreo and then tipoCalculo from the first sistema de cálculo that MuestreoService
	 * lists for the modelo and tipoMuestreo. It acts only when a Muestreo already exists and none
	 * of its sub-muestreos listed below is set; when getMuestreo() returns null, or any listed
	 * sub-muestreo is present, nothing changes.
	 */
	public void construirMuestreo () {
		// The null check on getMuestreo() comes first, so the remaining calls cannot throw. The
		// long conjunction is true only when every listed sub-muestreo is null, which keeps a
		// muestreo already started for any modelo from being overwritten.
		if (	MainApp.tasacionHC.getMuestreo() != null && 
				(	MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata31() == null 			&&
					MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32() == null 			&&
					MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33() == null 			&&	
					MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34() == null 			&&	
					MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35() == null 				&&		
					MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037() == null 			&&
					MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica() == null 			&&
					MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior() == null 		&&
					MainApp.tasacionHC.getMuestreo().getMuestreoViniaInmediataRacimos() == null 		&&
					MainApp.tasacionHC.getMuestreo().getMuestreoViniaInmediataYemasBrotes() == null 	&&
					MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataHeladaHueso() == null 	&&
					MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataPedrisco() == null 		&&
					MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso() == null 	&&
					MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita() == null 	&&
					MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion() == null 		    && 
					MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion() == null 		    &&
					MainApp.tasacionHC.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos() == null  &&				
					MainApp.tasacionHC.getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo() == null     &&
					MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion() == null 		&&	
					MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion() == null       &&
					MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico() == null                &&					
					MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico() == null	) )			{
			
			// Replacing the Muestreo before the switch gives the controllers and the 110 to 113
			// cases an empty object to attach their sub-muestreo to.
			MainApp.tasacionHC.setMuestreo(new Muestreo());
			
			if (MainApp.tasacionHC.getPeritacion().getMuestroElegido() == null) 
				MainApp.tasacionHC.getPeritacion().setMuestroElegido(new MuestroElegido());
						
			// The literal "SI" is set on the existing MuestroElegido or on the one just created.
			MainApp.tasacionHC.getPeritacion().getMuestroElegido().setConMuestreo("SI");
			// Each case sets tipoMuestreo for its modelo; a modelo with no case, for example 102,
			// keeps the previous tipoMuestreo, and that value is then passed to
			// cargarSistemaCalculo below.
			switch(MainApp.tasacionHC.getCabecera().getModelo()) {
				case 101:
					// In the controller cases tipoMuestreo is set before inicializarObjetos runs,
					// so the new value is already in place during that call.
					MainApp.tasacionHC.getPeritacion().setTipoMuestreo(40);					
					Muestreo4040VinaInmediataController vinaInmediata = new Muestreo4040VinaInmediataController();
					vinaInmediata.inicializarObjetos();		
					break;
				case 103:
					MainApp.tasacionHC.getPeritacion().setTipoMuestreo(8);					
					Muestreo86FrutalesInmediataController frutalInmediata = new Muestreo86FrutalesInmediataController();
					frutalInmediata.inicializarObjetos();	
					break;
				case 104:
					MainApp.tasacionHC.getPeritacion().setTipoMuestreo(18);					
					Muestreo1818FrutalesDefinitivaController frutalesDefinitiva = new Muestreo1818FrutalesDefinitivaController();
					frutalesDefinitiva.inicializarObjetos();	
					break;
				case 105:
					MainApp.tasacionHC.getPeritacion().setTipoMuestreo(20);
					HojaCampoMuestreo20Controller hojaCampoMuestreo20Controller = new HojaCampoMuestreo20Controller();
					hojaCampoMuestreo20Controller.inicializarObjetos();	
					// This chain needs inicializarObjetos to have left a
					// MuestreoCerealDefinitiva2037 with an estrato in the Muestreo, or it throws
					// NullPointerException; tipoAforo is then set to "Pesos".
					MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setTipoAforo("Pesos");
					break;
				case 106:
					MainApp.tasacionHC.getPeritacion().setTipoMuestreo(21);
					Muestreo2121CitricosInmediataController muestreo2121CitricosInmediataController = new Muestreo2121CitricosInmediataController();
					muestreo2121CitricosInmediataController.inicializarObjetos();
					break;
				case 107:
					MainApp.tasacionHC.getPeritacion().setTipoMuestreo(25);
					Muestreo2525CitricosDefinitivaController muestreo2525CitricosDefinitivaController = new Muestreo2525CitricosDefinitivaController();
					muestreo2525CitricosDefinitivaController.inicializarObjetos();
					break;
				case 108:
					MainApp.tasacionHC.getPeritacion().setTipoMuestreo(24);
					Muestreo2424InmediataPlatanoController m24controller = new Muestreo2424InmediataPlatanoController();
					// Both MainApp settings are made before inicializarObjetos, so the plátano
					// controller starts with the first-time flag on and an array of three empty
					// strings.
					MainApp.setPrimeraVezMuestreoPlatano(true);
					MainApp.setEstratosPlatanoDefol_EF(new String[]{"","",""});
					m24controller.inicializarObjetos();
					break;
				case 109:
					MainApp.tasacionHC.getPeritacion().setTipoMuestreo(42);
					HojaCampoMuestreo4242Controller vinaDefinitiva = new HojaCampoMuestreo4242Controller();
					vinaDefinitiva.inicializarObjetos();
					break;
				case 110:
					// Modelos 110 to 113 build their sub-muestreo here instead of through a
					// controller, zeroing its fields and storing it in the new Muestreo.
					MuestreoGenericaInmediata3132 muestreoGenericaInmediata3132 = new MuestreoGenericaInmediata3132();
					muestreoGenericaInmediata3132.setCapacidadProductiva(0);
					muestreoGenericaInmediata3132.setFrutosSueloUnidad(0);
					muestreoGenericaInmediata3132.setLimiteMaximo(new BigDecimal(0));
					muestreoGenericaInmediata3132.setPerdidasNoAmparadas(0);
					muestreoGenericaInmediata3132.setPorcentajePerdidaSuperficieFoliar(new BigDecimal(0));
					muestreoGenericaInmediata3132.setUnidadesPerdidas(0);
					muestreoGenericaInmediata3132.setUnidadesRecolectadas(0);
					muestreoGenericaInmediata3132.setUnidadesTotales(0);
					// The MuestreoGenericaInmediata3132 object is stored through
					// setMuestreoGenericaInmediata31, and tipoMuestreo becomes 31.
					MainApp.tasacionHC.getMuestreo().setMuestreoGenericaInmediata31(muestreoGenericaInmediata3132);
					MainApp.tasacionHC.getPeritacion().setTipoMuestreo(31);
					break;
				case 111:
					MuestreoGenericaDefinitiva3433 muestreoGenericaDefinitiva3433 = new MuestreoGenericaDefinitiva3433();
					// Besides the two daños and the two kilos, pre, prf and produccionAfectada
					// start at 0; the object is stored as MuestreoGenericaDefinitiva34 with
					// tipoMuestreo 34.
					muestreoGenericaDefinitiva3433.setDanioCalidad(new BigDecimal(0));
					muestreoGenericaDefinitiva3433.setDanioCantidad(new BigDecimal(0));
					muestreoGenericaDefinitiva3433.setKgPerdidosCalidad(0);
					muestreoGenericaDefinitiva3433.setKgPerdidosCantidad(0);
					muestreoGenericaDefinitiva3433.setPre(0);
					muestreoGenericaDefinitiva3433.setPrf(0);
					muestreoGenericaDefinitiva3433.setProduccionAfectada(0);
					MainApp.tasacionHC.getMuestreo().setMuestreoGenericaDefinitiva34(muestreoGenericaDefinitiva3433);
					MainApp.tasacionHC.getPeritacion().setTipoMuestreo(34);
					break;
				// Modelos 112 and 113 fall through to the same instalaciones muestreo, with
				// tipoMuestreo 35.
				case 112:
				case 113:
					Muestreoinstalaciones3534 muestreoinstalaciones3534 = new Muestreoinstalaciones3534();
					// Every metros and valor amount starts at zero, including valorTotalDanios,
					// and reconstruccion starts as an empty string.
					muestreoinstalaciones3534.setMetrosAbatimiento(new BigDecimal(0));
					muestreoinstalaciones3534.setMetrosDestruidosCubiertaLaterales(new BigDecimal(0));
					muestreoinstalaciones3534.setMetrosDestruidosEstructura(new BigDecimal(0));
					muestreoinstalaciones3534.setReconstruccion("");
					muestreoinstalaciones3534.setValorDepreciacionCubierta(new BigDecimal(0));
					muestreoinstalaciones3534.setValorDepreciacionInstalacion(new BigDecimal(0));
					muestreoinstalaciones3534.setValorDesescombro(new BigDecimal(0));
					muestreoinstalaciones3534.setValorExtincionSalvamento(new BigDecimal(0));
					muestreoinstalaciones3534.setValorRealCubierta(new BigDecimal(0));
					muestreoinstalaciones3534.setValorRealInstalacion(new BigDecimal(0));
					muestreoinstalaciones3534.setValorRepNuevoInstalacion(new BigDecimal(0));
					muestreoinstalaciones3534.setValorTotalDanios(new BigDecimal(0));
					MainApp.tasacionHC.getMuestreo().setMuestreoinstalaciones35(muestreoinstalaciones3534);
					MainApp.tasacionHC.getPeritacion().setTipoMuestreo(35);
					break;
				case 114:
					MainApp.tasacionHC.getPeritacion().setTipoMuestreo(46);
					Muestreo4625DefinitivaOlivarController m46controller = new Muestreo4625DefinitivaOlivarController();
					m46controller.inicializarObjetos();
					break;
					
			}
			// A MuestreoService is created for each call; only its cargarSistemaCalculo result is
			// used.
			MuestreoService muestreoService = new MuestreoService();
			
			// tipoMuestreo is read back after the switch, so the lookup uses the value just set by
			// the matching case.
			List<String> listaSistemaCalculo = muestreoService.cargarSistemaCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo());
			// Only the first entry is used: it is split on "-" and the text before the first dash
			// is parsed, so an entry "3-abc" sets tipoCalculo to 3. An empty list throws
			// IndexOutOfBoundsException and a non-numeric prefix throws NumberFormatException,
			// after the Muestreo and tipoMuestreo have already been replaced.
			MainApp.tasacionHC.getPeritacion().setTipoCalculo(Integer.parseInt(listaSistemaCalculo.get(0).split("-")[0]));			
		}			
	}	

	/**
	 * Builds a zeroed ResumenRiesgo for the riesgo's code and appends it to the cereal resumen
	 * riesgos list found through HojaCampoUtils, creating the ResumenRiesgos holder when the
	 * cereal summary exists but has none. Within this class it is called only from
	 * construirDatosRiesgo for modelo 105.
	 */
	private void anyadirRiesgoResumenRiesgos(RiesgoTasar riesgoTasar,
			BigDecimal superficie) {
		ResumenRiesgo resumenRiesgo = new ResumenRiesgo();
		resumenRiesgo.setDanio(BigDecimal.ZERO);
		resumenRiesgo.setKilosNoAmparados(0);
		resumenRiesgo.setKilosPerdidos(0);
		// numeroOrdenRiesgo and sistemaCalculo start null, while every count and the daño start at
		// zero.
		resumenRiesgo.setNumeroOrdenRiesgo(null);
		resumenRiesgo.setPre(0);
		resumenRiesgo.setPrf(0);
		resumenRiesgo.setProduccionAfectada(0);
		resumenRiesgo.setRiesgo(riesgoTasar.getCodigo());
		resumenRiesgo.setSistemaCalculo(null);
		// A riesgo coded "02" gets superficie zero and any other code gets the passed superficie:
		// with superficie 12.5, code "02" gives 0 and code "01" gives 12.5. The call is made on
		// getCodigo(), so a null code throws NullPointerException.
		if (riesgoTasar.getCodigo().equals("02")) {
			resumenRiesgo.setSuperficie(new BigDecimal(0));
		} else {
			resumenRiesgo.setSuperficie(superficie);
		}
		// HojaCampoUtils supplies the current list, which may be null; the summary itself is read
		// separately so that a holder can be created for it.
		List<ResumenRiesgo> resumenRiesgos = HojaCampoUtils.getResumenRiesgos(MainApp.tasacionHC);
		// The nested getter path is resolved by ClaseObjetoUtils and its result is cast to
		// ResumenMuestreo2037.
		ResumenMuestreo2037 resumenMuestreo = (ResumenMuestreo2037) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()");
		// A cereal summary without its riesgo list gets a new one, so the row is kept. Without a
		// cereal muestreo the row goes nowhere: it gets one row per riesgo when it is created.
		if (resumenRiesgos == null && resumenMuestreo != null) {
			resumenMuestreo.setResumenRiesgos(new ResumenRiesgos());
			resumenRiesgos = resumenMuestreo.getResumenRiesgos().getResumenRiesgo();
		}
		if (resumenRiesgos == null) 
			resumenRiesgos = new ArrayList();
		
		resumenRiesgos.add(resumenRiesgo);
	}
	
}
