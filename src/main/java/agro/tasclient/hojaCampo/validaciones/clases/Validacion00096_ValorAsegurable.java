package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00096_ValorAsegurableDAO;

import java.math.BigDecimal;

import org.apache.log4j.Logger;

//@formatter:off
/**
 *  ID MI Validacion: 00096
 *  Descripcion: 
 *  THE FIELD [VALOR ASEGURABLE POR HECTÁREA] HAS NOT THE CORRECT VALUE
 *  NON-formal logic:
 *  {INSPECCION_CAB_ID}= {si TASACION}.INSPECCION_CAB_ID}>{JSON PARA EL CAMPO /tasaciones/valorAsegurablePorHa}
 *		//en CATÁLOGO_VALORES_PRODUCCIONES
 *	[ VALOR ASEGURABLE POR HA ] >= PRODUCCIÓN ASEGURADA * VALOR PRODUCCIÓN
 *		//con la producción ajustada en su caso
 *		//suma de las producciones asociadas a todas las parcelas de riesgos
 *		//con el VALOR_UNITARIO del cultivo/variedad en CATÁLOGO_VALORES_PRODUCCIONES para el año activo
 *		//el año activo 
 *			ANHO de TASACIONES según JSON
 *				O en su caso última CONTRATACION_CAB.ANHO_CONTRATACION
 *
 */
//@formatter:on
public class Validacion00096_ValorAsegurable extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00096_ValorAsegurable.class);

	public Validacion00096_ValorAsegurable() {
		// The whole map comes from the DAO. "valorAsegurable" must hold a BigDecimal. There is no
		// catch here, so a failing cast leaves this method.
		datos = new Validacion00096_ValorAsegurableDAO().getDatos();
	}

	@Override
	public void ejecutar(String mensajeError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		// campo valorAsegurable
		BigDecimal valorAsegurable = (BigDecimal) datos.get("valorAsegurable");
		LOGGER.debug("valorAsegurable: " + (valorAsegurable!=null?valorAsegurable:"null"));
		// Only a strictly positive value clears the error; null, zero or negative raise it. For
		// example, 0.00 raises and 0.01 clears.
		if (valorAsegurable != null && valorAsegurable.compareTo(BigDecimal.ZERO)>0)
			quitarError(mensajeError);
		else
			notificarError(mensajeError);

	}

}
