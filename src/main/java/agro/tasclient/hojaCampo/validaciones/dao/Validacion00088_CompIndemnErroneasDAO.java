/*
 * Gathers three values for the erroneous-compensation validation: each risk's compensation amount,
 * the insurable value from the appraisal and the insured value of the real parcel. Unlike the
 * other collectors, it keeps its map in an instance field. getDatos fills that same map on each
 * call and returns it, and setDatos swaps in another map to be filled.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/*
 * Datos para la validación de compensación de indemnizaciones erróneas:
 * importe de compensación de cada riesgo (importeVT + importeCD), valor asegurable y valor asegurado.
 */
public class Validacion00088_CompIndemnErroneasDAO {

	private static final Logger LOGGER = Logger.getLogger(Validacion00088_CompIndemnErroneasDAO.class);

	/**************************************
	 * VARIABLES DE LAS VALIDACIONES
	 **************************************/
	private HashMap<String, Object> datos = new HashMap<>();

	/**
	 * The map is the instance field, so a second call overwrites the same keys and returns the
	 * same object as the first.
	 */
	public HashMap<String, Object> getDatos() {
		put("importeCompensacion", datos);
		putDatosPeritacion("ValorAsegurable", datos);
		putValorAsegurado("valorAsegurado", datos);
		return datos;

	}

	public void setDatos(HashMap<String, Object> datos) {
		this.datos = datos;
	}

	/**
	 * For each risk, adds importeVT and importeCD from its installation data, with nulls passed
	 * through bigDecimalNullCheck. The sums are stored as one string joined by " - ": risks with
	 * 100.50+20 and 5+0 give the sums 120.50 and 5, in that order. With no risks, the stored text
	 * is "0".
	 */
	public void put(String key, HashMap<String, Object> datos) {
		try {
			// Nothing is stored when the key is blank, the map is null or tasacionHC is null.
			if (StringUtils.isNotBlank(key) && datos != null && MainApp.tasacionHC != null ) {
				String[] valor = null;
				List<RiesgoTasar> lista = ValidacionesUtils.getRiesgoTasar();
				if (Utils.collectionNullCheck(lista)) {
					valor = new String[lista.size()];
					for (int i = 0; i < lista.size(); i++) {
						// A null getDatosTasacionRiesgos() or installation block throws
						// NullPointerException, which is caught below. The key is then left out of
						// the map entirely rather than set.
						BigDecimal importeCompensacion = Utils.bigDecimalNullCheck(lista.get(i).getDatosTasacionRiesgos()
								.getDatosTasacionRiesgosInstalaciones().getImporteVT());
						importeCompensacion = importeCompensacion.add(Utils.bigDecimalNullCheck(lista.get(i)
								.getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().getImporteCD()));
						valor[i] = Utils.bigDecimalToString(importeCompensacion);
					}
				}else {
					valor = new String[1];
					valor[0] = "0";
				}
				datos.put(key, String.join(" - ", valor));
				LOGGER.debug("datos.put(" + key + ", [" + String.join(" - ", valor) + "]);");
			}
		} catch (NullPointerException ex) {
			// Si es nulo es porque no tiene valor para esta línea.
		}
	}

	/**
	 * Reads the insurable value by a reflective getter path and stores the result of
	 * Utils.stringToBigDecimal. The key passed in is "ValorAsegurable", with a capital V unlike
	 * the other keys.
	 */
	private void putDatosPeritacion(String key, HashMap<String, Object> datos) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"putDatosPeritacion("+Utils.stringNullCheck(key) + ", " + Utils.stringNullCheck(StringUtils.join(datos)) +");");
		String valorPeritacion = null;
		valorPeritacion = Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getPeritacion().getDatosVariablesPeritacion().getValorAsegurable().getValor" ));
		datos.put(key, Utils.stringToBigDecimal(valorPeritacion));
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"VALOR putDatosPeritacion: " + Utils.stringNullCheck(valorPeritacion));
	}
	
	/**
	 * Uses only the insured value of the first capital asegurado of the real parcel. Every link of
	 * the chain is checked, and any missing link leaves BigDecimal.ZERO.
	 */
	private void putValorAsegurado(String key, HashMap<String, Object> datos) {
		if (StringUtils.isNotBlank(key) && datos != null) {
			BigDecimal valorAsegurado = BigDecimal.ZERO;
			if (MainApp.tasacionHC != null && MainApp.tasacionHC.getParcelaReal() != null && 
					MainApp.tasacionHC.getParcelaReal().getCosecha() != null &&
					MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados() != null &&
					Utils.collectionNullCheck(MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()) 
					&&
					MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).
					getValorAsegurado() != null) {
				
				valorAsegurado = MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados()
						.getCapitalAsegurado().get(0).getValorAsegurado();
			}
			LOGGER.debug("datos.put(" + key + ", " + Utils.bigDecimalToString(valorAsegurado) + ");");
			// This value is stored as a BigDecimal, while importeCompensacion is stored as a
			// String.
			datos.put(key, valorAsegurado);
		}
	}

}
