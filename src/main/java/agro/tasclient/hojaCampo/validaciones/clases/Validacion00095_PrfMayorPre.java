package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion0009X_DAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

//@formatter:off
/**
 *	" CODIGO VALIDACION 00095
 *	  El Pos.Res. es mayor que el PRE"
 *	Justificacion:
 *	SI > 00 CAMPO PRE PARCELA, PRODUCTIVIDAD REAL (POS. RES) PARCELA			INSP_CAB_R18
 *  SI =0 CAMPO PRE PARCELA, PRODUCTIVIDAD REAL (POS. RES) PARCELA			    INSP_CAB_R18
 *	[PRE] < [PRODUCTIVIDAD REAL (Pos Res.) de la parcela]
 *
 */
//@formatter:on
public class Validacion00095_PrfMayorPre extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00095_PrfMayorPre.class);

	public Validacion00095_PrfMayorPre() {
		datos = (HashMap<String, ?>) getDatos();
	}

//@formatter:off
	/*
	 * {CAM INSPECCION}
	 *  PRE E PRODUCCION DE PARCELA
	 */
//@formatter:on
	private Object getDatos() {
		Validacion0009X_DAO dao = new Validacion0009X_DAO();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The keys are lowercase here and are read back with the same spelling in ejecutar.
		dao.putPre("pre", map);
		dao.putPrf("prf", map);
		return map;
	}

	@Override
	public void ejecutar(String mensajeError) {
		LOGGER.debug("******************************************* EJECUTANDO " + this.getClass().getName());
		// campo PRE
		try {
			Integer pre = (Integer) datos.get("pre");
			Integer prf = (Integer) datos.get("prf");

			// The check is strict, so equal PRE and prf pass. If either value is missing, unboxing
			// throws, and the catch only logs, so the previous error state stays.
			if (pre < prf)
				notificarError(mensajeError);
			else
				quitarError(mensajeError);
		} catch (Exception cce) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + cce.toString());
			return;
		}
	}
}
