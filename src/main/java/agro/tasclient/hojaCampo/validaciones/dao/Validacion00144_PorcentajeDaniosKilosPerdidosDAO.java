/*
 * Gathers the figures for the damage-percentage versus lost-kilos validation. It takes pre, prf
 * and declared lost kilos from the peritation result, then per-risk sums over the risks to assess,
 * then the model. getDatos must store "pre" before calling putRiesgoTasar, which reads it back
 * from the map to compute the expected lost kilos. Risks flagged by riesgoPlantacionYCet68 are
 * left out of the damage and kilo sums and out of the appraisal-state list, but every risk still
 * gets an entry in the plantation list.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.validaciones.service.ValidacionesService;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

import org.apache.log4j.Logger;

public class Validacion00144_PorcentajeDaniosKilosPerdidosDAO {

	private static final Logger LOGGER = Logger.getLogger(Validacion00144_PorcentajeDaniosKilosPerdidosDAO.class);
	
	public Object getDatos(){
		HashMap<String, Object> datos = new HashMap<String, Object>();
		
		String prefijo = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getPeritacion().getResultadoPeritacion()."
				, ConstantesValidaciones.LISTADO_METODOS_ACCESO_RESULTADO);
        ValidacionesUtils.put("pre", datos, MainApp.tasacionHC,
                prefijo.concat(".getPre()"));
        ValidacionesUtils.put("prf", datos, MainApp.tasacionHC,
                prefijo.concat(".getPrf()"));
        ValidacionesUtils.put("kgPerdidos", datos, MainApp.tasacionHC,
                prefijo.concat(".getKilosPerdidos()"));
        // Output keys by position: the expected kilos; one "true" or "false" per counted risk for
        // appraisal state "02"; and one per risk for the plantation check.
        String[] metodos = new String[]{"kgPerdidosCalculado", "todos02", "todosPlantacionCET68"};
        putRiesgoTasar(metodos, datos);
		ValidacionesUtils.put("modelo", datos, MainApp.tasacionHC, "getCabecera().getModelo()");
		
		return datos;
	}
	
    /**
     * Writes keys[0] to keys[2], so the array needs three entries; null keys, an empty array or a
     * null map make it do nothing.
     */
    public void putRiesgoTasar(String[] keys, HashMap<String, Object> datos) {
        if (keys != null && keys.length > 0 && datos != null) {
        	LOGGER.debug("Validacion00069_PorcentajeDaniosKilosPerdidos_DAO.putRiesgoTasar(" + Arrays.toString(keys) + ", datos);");
            Integer kgPerdidosCantidadSum = 0;
            Integer kgPerdidosCalidadSum = 0;
            StringJoiner estadosTasacion = new StringJoiner (", ");
            StringJoiner unicamenteRiesgoPlantacionYCET68 = new StringJoiner (", ");
            BigDecimal danioTotal = new BigDecimal(0);
            BigDecimal danioCantidad = new BigDecimal(0);
            BigDecimal danioCalidad = new BigDecimal(0);
            List<RiesgoTasar> riesgo = ValidacionesUtils.getRiesgoTasar();
            if (riesgo != null) {
                for (int i =0 ; i < riesgo.size(); i++) {
                	// The prefix depends only on the model and not on the risk, so it is the same
                	// on every iteration.
                	String riesgoTasar = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().",
              			   ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
                	if(!riesgoPlantacionYCet68(riesgo.get(i), riesgoTasar, unicamenteRiesgoPlantacionYCET68)){
                		// Model 105 uses a single damage figure; other models split it into
                		// quantity and quality, and each part is handled the same way.
                		if ( MainApp.tasacionHC.getCabecera().getModelo().intValue() == 105 ) {
                			BigDecimal danio = Utils.bigDecimalNullCheck((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgo.get(i), riesgoTasar + ".getDanio()"));
                			// When the percentage is zero, the risk's datosControl value is parsed
                			// as an integer, with "0" as default, and added to the kilo sum
                			// instead.
                			if (danio.compareTo(new BigDecimal(0)) == 0) {
                				kgPerdidosCantidadSum+=Utils.stringToInteger(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgo.get(i), riesgoTasar.concat(".getDatosControl()")), "0"));
                			}
                			danioTotal = danioTotal.add(danio);
                			
                		}else {
                			danioCantidad = Utils.bigDecimalNullCheck((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgo.get(i), riesgoTasar + ".getDanioCantidad()"));
                			// The same rule applies per component: zero quantity damage adds the
                			// risk's lost-quantity kilos, and zero quality damage adds its
                			// lost-quality kilos.
                			if (danioCantidad.compareTo(new BigDecimal(0)) == 0) {
                				kgPerdidosCantidadSum+=Utils.stringToInteger(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgo.get(i), riesgoTasar.concat(".getKilosPerdidosCantidad()")), "0"));
                			}
                			danioTotal = danioTotal.add(danioCantidad);
                			danioCalidad = Utils.bigDecimalNullCheck((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgo.get(i), riesgoTasar + ".getDanioCalidad()"));
                			if (danioCalidad.compareTo(new BigDecimal(0)) == 0) {
                				kgPerdidosCalidadSum+=Utils.stringToInteger(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgo.get(i), riesgoTasar.concat(".getKilosPerdidosCalidad()")), "0"));
                			}
                			danioTotal = danioTotal.add(danioCalidad);
                		}
                		
                		if (Utils.stringNullCheck((String) ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgo.get(i), riesgoTasar.concat(".getEstadoTasacion()"))).equals("02")){
                			estadosTasacion.add("true");
                		}else{
                			estadosTasacion.add("false");
                		}
                	}
                }
            }
            // Kilos are pre times the summed damage percent over 100, passed to Calculos.redondear
            // with 0, plus both kilo sums. For example, pre 10000, quantity 5 and quality 0 with
            // 300 quality kilos give 500 + 0 + 300 = 800. With no risks the damage term is 0 and
            // both strings are empty.
            double kgPerdidosCalculado = Calculos.redondear(Utils.objectNullCheckToInteger(datos.get("pre")) * danioTotal.doubleValue() / 100, 0) + kgPerdidosCantidadSum + 
            		kgPerdidosCalidadSum;
            datos.put(keys[0] , kgPerdidosCalculado);
            datos.put(keys[1], estadosTasacion.toString());
            datos.put(keys[2], unicamenteRiesgoPlantacionYCET68.toString());
        }
    }
    

	/**
	 * Appends this risk's flag to the joiner and returns it. The flag is true only when the
	 * plantation risk type from ValidacionesService is "L" and the appraisal state contains "68".
	 */
	private boolean riesgoPlantacionYCet68(RiesgoTasar riesgoTasar, String riesgoTasarAbrev, StringJoiner unicamenteRiesgoPlantacionYCET68) {
		boolean unicamenteRiesgoPlantacionYCET68_b = false;
		// A new service is built for each risk, and the lookup uses the risk code plus the plan,
		// line and module from the assessment.
		String TipoRiesgo = new ValidacionesService().obtenerRiesgoPlantacion(riesgoTasar.getCodigo(), MainApp.tasacionHC.getIdentificador().getPlan().toString(), MainApp.tasacionHC.getCabecera().getLinea().toString(), MainApp.tasacionHC.getCabecera().getReferContratacion().getModulo());
		String estadoTasacion = Utils.stringNullCheck((String) ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgoTasar, riesgoTasarAbrev.concat(".getEstadoTasacion()")));
		if(TipoRiesgo != null && TipoRiesgo.equals("L") && estadoTasacion.contains("68")){
			unicamenteRiesgoPlantacionYCET68_b = true;
		}
		unicamenteRiesgoPlantacionYCET68.add(String.valueOf(unicamenteRiesgoPlantacionYCET68_b));
		
		return unicamenteRiesgoPlantacionYCET68_b;
	}
	

}
