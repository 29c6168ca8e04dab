/*
 * Reads the compensation/deduction amount and code of every risk in MainApp.tasacionHC and returns
 * them as a list of maps under one key. getDatos drives a single private method that reaches the
 * risk list by reflection and uses the header's model number to pick which data block to read.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Validacion00089_CompensacionesDeduccionesDAO {

	/**
	 * Scratch holders for each reflective step; every call overwrites them, so their values mean
	 * nothing between calls.
	 */
	private Method methodGet;
	private Object obj;

	/**
	 * The key lRiesgos is present only when the reflective walk and the loop finish; any caught
	 * exception, including a swallowed NullPointerException, leaves the returned map empty.
	 */
	public Object getDatos() {

		HashMap<String, Object> datos = new HashMap<String, Object>();

		putImporteCodigoCompensacionDeduccion("lRiesgos", datos);

		return datos;
	}

		private void putImporteCodigoCompensacionDeduccion(String key, HashMap<String, Object> datos) {
			try {
				List<HashMap<String, Object>> lds = new ArrayList<>();
				HashMap<String, Object> map = null;
				BigDecimal cd = null;
				String codigo = null;
				methodGet = MainApp.tasacionHC.getClass().getMethod("getPeritacion");
				obj = methodGet.invoke(MainApp.tasacionHC);
				methodGet = obj.getClass().getMethod("getRiesgosPeritacion");
				obj = methodGet.invoke(obj);
				methodGet = obj.getClass().getMethod("getRiesgoTasar");

				List<RiesgoTasar> rps = (List<RiesgoTasar>) methodGet.invoke(obj);

				// A null risk list still stores an empty list under the key.
				if (rps != null) {

					for (int i = 0; i < rps.size(); i++) {
						map = new HashMap<>();
						cd = null;
						codigo = null;

						// Models 112 and 113 share one block; any other model leaves both values
						// null, but the risk still gets an entry, so on success the list has one
						// map per risk, in list order. For example three risks under model 111
						// give three maps read from the definitive generic block.
						switch (MainApp.tasacionHC.getCabecera().getModelo()) {
						case 110: // inmediata generica
							cd = Utils.bigDecimalNullCheck(rps.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica().getImporteCD());
							codigo = Utils.stringNullCheck(rps.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica()
									.getCodCompensacionDecuccion());
							break;

						case 111: // definitiva generica
							cd = Utils.bigDecimalNullCheck(rps.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getImporteCD());
							codigo = Utils.stringNullCheck(rps.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica()
									.getCodCompensacionDecuccion());
							break;

						case 112: // instalaciones
						case 113: // instalaciones
							cd = Utils.bigDecimalNullCheck(rps.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().getImporteCD());
							codigo = Utils.stringNullCheck(rps.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones()
									.getCodCompensacionDecuccion());
							break;

						default:
							break;
						}

						map.put("importeCompensacion", cd);
						map.put("codigoCompensacion", codigo);
						lds.add(map);
					}
				}
				datos.put(key, lds);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {

			}
		}

}
