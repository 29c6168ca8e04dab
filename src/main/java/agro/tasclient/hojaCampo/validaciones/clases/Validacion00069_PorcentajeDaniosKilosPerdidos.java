package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00069_PorcentajeDaniosKilosPerdidos_DAO;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00069_PorcentajeDaniosKilosPerdidos extends Validacion{

	private static final Logger LOGGER = Logger.getLogger(Validacion00069_PorcentajeDaniosKilosPerdidos.class);

	public Validacion00069_PorcentajeDaniosKilosPerdidos(){
		this.datos = ((HashMap<String, Object>) new Validacion00069_PorcentajeDaniosKilosPerdidos_DAO().getDatos());
	}
	
	@Override
	public void ejecutar(String idError) {
		LOGGER.debug("EJECUTANDO " + this.getClass().getName());
		try {
			
			Integer pre = Utils.objectNullCheckToInteger(datos.get("pre"));
			Integer prf = Utils.objectNullCheckToInteger(datos.get("prf"));
			Integer kgPerdidos = Utils.objectNullCheckToInteger(datos.get("kgPerdidos"));
			// The cast unboxes, so a missing "kgPerdidos Calculado" value throws, and the catch
			// just logs it.
			double kgPerdidosCalculado = (double) datos.get("kgPerdidosCalculado");
			String todos02 = datos.get("todos02") != null ? (String) datos.get("todos02") : "";
			String todosPlantacionCET68 = datos.get("todosPlantacionCET68") != null ? (String) datos.get("todosPlantacionCET68") : "";
			
			Integer modelo = Utils.objectNullCheckToInteger(datos.get("modelo"));
			
			// Any kgPerdidos that integerIsNullOrZero rejects ends the run without raising or
			// clearing, keeping the earlier state.
			if (!Utils.integerIsNullOrZero(kgPerdidos)) return;
			
			if (!Utils.stringNullCheck(todosPlantacionCET68).contains("false")) {
				quitarError(idError);
				return;
			}
				

			//Hay algún estado de Tasación = 02 salir
			if (Utils.stringNullCheck(todos02).contains("true")) {
				quitarError(idError);
				return;
			}
			
			if (modelo != null && modelo.equals(105)){
				// && binds tighter than ||. The error rises when the gap exceeds both 0.3 percent
				// and 5 kg, or when pre - prf - kgPerdidos is nonzero and exceeds 0.3 percent.
				// With kgPerdidos 0 and pre differing from prf, the division gives Infinity, which
				// exceeds 0.3.
				if (((Math.abs(kgPerdidos - kgPerdidosCalculado) * 100.0 / (double)kgPerdidos)>0.3) && (Math.abs(kgPerdidos - kgPerdidosCalculado) > 5) || 
				(((pre-prf-kgPerdidos) != 0) && ((double)(Math.abs(pre-prf-kgPerdidos)) * 100 /(double)kgPerdidos>0.3))) {
					notificarError(idError);
				} else {
					quitarError(idError);
				}					
			} else {
				// With kgPerdidos 0, a calculated 12 gives 12*100/0 = Infinity, and 12 > 5 raises
				// the error. A calculated 3 fails the 5 kg test and clears it. A calculated 0
				// gives NaN, which fails every comparison and clears it.
				double porcDano = Math.abs(kgPerdidos - kgPerdidosCalculado) * 100.0 / (double)kgPerdidos;
				if (((Utils.decimalFormat(Math.abs((kgPerdidos - kgPerdidosCalculado) * 100.0 / (double)kgPerdidos), 1)) > 0.3 || Double.valueOf(porcDano).isInfinite()) && (Math.abs(kgPerdidos - kgPerdidosCalculado) > 5)) {
					notificarError(idError);
				} else {
					quitarError(idError);
				}
			}

			
		}
		catch (Exception e) {
			LOGGER.error("Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}

	}

}
