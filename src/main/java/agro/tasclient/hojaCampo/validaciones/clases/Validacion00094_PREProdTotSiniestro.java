package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion0009X_DAO;

import java.math.BigDecimal;
import java.util.HashMap;

import org.apache.log4j.Logger;

//@formatter:off
/**
 *	"Error el PRE es menor que la producción total"
 *  SI > 00 PRODUCCION TOTAL ASEGURADA PARCELA, PRODUCCION SINIESTRO  PARCELA, PRODUCCION SINIESTRO PARCELA			INSP_CAB_R18
 *  SI =0 PRODUCCION TOTAL ASEGURADA PARCELA, PRODUCCION SINIESTRO PARCELA, PRODUCCION SINIESTRO PARCELA		    INSP_CAB_R18
 *  cuando el nº de prodcciones temporales sea NECESARIAMENTE > 0
 *	{produccion asegurada} < SUMATORIO{produccion SINIESTRO -----> parcela de riesgos}
 *
 *  Con REDUCCIÓN PRE (cod_dat_tecnico=327) distinta de 0 no se notifica el error.
 *
 */
//@formatter:on
public class Validacion00094_PREProdTotSiniestro extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00094_PREProdTotSiniestro.class);

	public Validacion00094_PREProdTotSiniestro() {
		datos = getDatos();
	}

//@formatter:off
	/*
	 * {CAM INSPECCION}
	 *  PRE
	 *  {PRODUCCION TOTAL PARCELA}
	 */
//@formatter:on
	private HashMap<String, Object> getDatos() {
		Validacion0009X_DAO dao = new Validacion0009X_DAO();
		HashMap<String, Object> map = new HashMap<String, Object>();
		dao.putPre("PRE", map);
		dao.putCodigoReducionPRE("reduccionPRE", map);
		dao.putCantidadPrincipal(new String[] { "produccionAseguradaPrincipal", "produccionAseguradaComplementario" }, map);
		return map;
	}

	@Override
	public void ejecutar(String mensajeError) {
		LOGGER.debug("******************************************* EJECUTANDO " + this.getClass().getName());
		// campo PRE
		if (MainApp.tasacionHC.getParcelaReal() != null) {
			// PRE and reduccionPRE must be Integer values in the map filled by getDatos, or the
			// cast throws. The map is filled once, in the constructor.
			Integer PRE = (Integer) datos.get("PRE");
			Integer reduccionPRE = (Integer) datos.get("reduccionPRE");

			// Both productions arrive as comma-separated text, and every piece is parsed as a
			// BigDecimal. For example, "10,20" and "5" give suma1 30 and suma2 5.
			String[] produccionPrincipal = datos.get("produccionAseguradaPrincipal").toString().split(",");
			String[] produccionComplementario = datos.get("produccionAseguradaComplementario").toString().split(",");
			if (produccionPrincipal != null && produccionPrincipal.length > 0)
				if (produccionComplementario != null && produccionComplementario.length > 0) {
					BigDecimal suma1 = BigDecimal.ZERO;
					BigDecimal suma2 = BigDecimal.ZERO;

					for (String x : produccionPrincipal) {
						suma1 = suma1.add(new BigDecimal(x));
					}

					for (String y : produccionComplementario) {
						suma2 = suma2.add(new BigDecimal(y));
					}

					LOGGER.debug(PRE + " - (" + suma1 + " + " + suma2 + ") = " + (PRE.floatValue() - suma1.add(suma2).floatValue()));
					LOGGER.debug("reduccionPRE: " + (reduccionPRE!=null?reduccionPRE:"null"));
					// Raised only when PRE is below the sum of both productions and no PRE
					// reduction applies (null or 0). PRE 30 against 25 + 10 gives -5 and raises.
					// Any non-zero reduccionPRE clears the error instead.
					if (PRE.floatValue() - suma1.add(suma2).floatValue() < 0 && (reduccionPRE == null || reduccionPRE==0))
						notificarError(mensajeError);
					else
						quitarError(mensajeError);
				}
		}
	}

}
