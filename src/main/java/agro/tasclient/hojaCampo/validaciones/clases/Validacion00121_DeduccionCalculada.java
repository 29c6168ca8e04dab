/*
 * Flags a model 114 field sheet whose calculated deduccion is nonzero when no damaged riesgo with
 * a nonzero importe carries a D5 compensation code. The constructor loads deduccionCalculada
 * through its DAO only for model 114. ejecutar builds a getter path for the riesgo data, lets
 * existeRiesgoCET23 veto the check, and then asks hayRiesgoDeduccionNo0CodigoD5 for a qualifying
 * riesgo. Both helpers read fields by reflection through ClaseObjetoUtils, using that path as a
 * prefix.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00121_DeduccionCalculadaDAO;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00121_DeduccionCalculada extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00121_DeduccionCalculada.class);

	/**
	 * Set only by the constructor; when false, datos is unset and ejecutar clears the error
	 * without reading it.
	 */
	boolean ejecutar = false;
	
	public Validacion00121_DeduccionCalculada() {
		if (MainApp.tasacionHC.getCabecera().getModelo().intValue() == 114) {
			this.datos = (HashMap<String, Object>) new Validacion00121_DeduccionCalculadaDAO().getDatos();
			this.ejecutar = true;
		}
	}

	@Override
	public void ejecutar(String id) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			
			if(!this.ejecutar){
				quitarError(id);
				return;
			}
			
			boolean error = false;
			List riesgoTasar = ValidacionesUtils.getRiesgoTasar();

			// Path prefix chosen by ValidacionesUtils from the model; both helpers append one
			// getter to it, so the same source serves every riesgo.
			String fuenteRiesgoTasar = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);

			// The cast unboxes, so a missing value throws and the catch only logs it.
			double deduccionCalculada = (double) this.datos.get("deduccionCalculada");

			// Any riesgo whose estado code is 23 clears the error outright. Otherwise an error
			// needs a nonzero deduccion, a non-empty list and no riesgo passing the D5 rule.
			if (!existeRiesgoCET23(riesgoTasar, fuenteRiesgoTasar)) {

				if (deduccionCalculada != 0 && Utils.collectionNullCheck(riesgoTasar)) {

					error = !hayRiesgoDeduccionNo0CodigoD5(riesgoTasar, fuenteRiesgoTasar);

				}
			}

			if (!error) {

				quitarError(id);

			} else {

				notificarError(id);
			}

		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}
	}

	// Devolvemos si algun riesgo tiene un estado de tasacion con codigo 23.
	private boolean existeRiesgoCET23(List<RiesgoTasar> riesgoTasar, String fuenteRiesgoTasar) {

		// The code before the dash must be exactly 23.
		boolean existe = false;
		if (Utils.collectionNullCheck(riesgoTasar)) {
			for (int i = 0; i < riesgoTasar.size(); i++) {
				String estadoTasacion = Utils.stringNullCheck((String) ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgoTasar.get(i),
						fuenteRiesgoTasar + ".getEstadoTasacion()"));
				// Example: "23 - Tasada" gives "23" and matches, while "123-X" gives "123" and
				// does not; with no dash, the whole trimmed string is compared.
				if ("23".equals(StringUtils.substringBefore(estadoTasacion, "-").trim())) {
					return true;
				}
			}
			return existe;
		} else {
			return existe;
		}
	}

	// Recorremos la lista de Riesgos y devolvemos si alguno tiene deduccion != 0 y la compesacion deduccion D5
	private boolean hayRiesgoDeduccionNo0CodigoD5(List<RiesgoTasar> riesgoTasar, String fuenteRiesgoTasar) {
		boolean existe = false;
		boolean danio = false;
		List<RiesgoTasar> riesgoConDanio = new ArrayList<>();
		// The first pass keeps only riesgos with a nonzero danioCalidad; a null danioCalidad is
		// skipped.
		for (int i = 0; i < riesgoTasar.size(); i++) {
			BigDecimal danioCalidad = (BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgoTasar.get(i),
					fuenteRiesgoTasar + ".getDanioCalidad()");
			// Filtramos los riesgos con danioCalidad != 0 en una lista para luego validar
			if (danioCalidad != null && danioCalidad.doubleValue() != 0d) {
				riesgoConDanio.add(riesgoTasar.get(i));
				danio = true;
			}
		}

		if (Utils.collectionNullCheck(riesgoConDanio)) {
			for (int i = 0; i < riesgoConDanio.size(); i++) {
				BigDecimal importeCD = (BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgoConDanio.get(i),
						fuenteRiesgoTasar + ".getImporteCD()");
				String codCompensacionDecuccion = (String) ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgoConDanio.get(i),
						fuenteRiesgoTasar + ".getCodCompensacionDecuccion()");

				// Example: a damaged riesgo with importeCD 150 and code "D5" returns true at once,
				// while importeCD 0 or a blank code moves on to the next riesgo.
				if (importeCD != null && importeCD.doubleValue() != 0d) {
					if (!StringUtils.isBlank(codCompensacionDecuccion) && codCompensacionDecuccion.contains("D5")) {
						return true;
					}
				}
			}
		} else {
			// With no damaged riesgo this returns false, so the caller raises the error.
			return existe;
		}
		// Reached only when no damaged riesgo matched; existe is still false here, so this returns
		// false and the caller raises the error.
		return (existe && danio);
	}

}
