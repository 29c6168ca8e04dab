/*
 * Reports check 00233 when the surfaces of all reductions add up to more than the parcel surface
 * left after subtracting the surfaces of risks whose calculation system is no nascencia. The error
 * is cleared first, so it can only be reported when sampling is set to "SI" and the parcel
 * surface, risk summaries and reduction list are all present.
 */
package agro.tasclient.hojaCampo.validaciones.clases.cereales;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.clases.cereales.dao.ValidacionMuestreoCereal_Definitiva2037DAO;
import agro.tasclient.muestreo.service.MuestreoService;

import es.agroseguro.tablet2020.model.datosperitacion.ParcelaSuperficie;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Reduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenRiesgo;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00233_SupReduccion extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00233_SupReduccion.class);

	public Validacion00233_SupReduccion() {
		datos = new ValidacionMuestreoCereal_Definitiva2037DAO().getDatos();
	}

	@Override
	public void ejecutar(String cod) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			this.quitarError(cod);
			if (!MainApp.tasacionHC.getPeritacion().getMuestroElegido().getConMuestreo().equals("SI")) return;

			boolean reduccionSupParcela = false;
			MuestreoService muestreoService = new MuestreoService();

			ParcelaSuperficie superficieParcela = (ParcelaSuperficie)datos.get("parcelaSuperficie");
			List<ResumenRiesgo> resumenRiesgos = (List<ResumenRiesgo>)datos.get("listadoRiesgosResumen");
			List<Reduccion> listadoReducciones= (List<Reduccion>)datos.get("listadoReducciones");

			if (superficieParcela == null || resumenRiesgos == null || listadoReducciones == null) return;

			BigDecimal valorSuperficie = superficieParcela.getValor();
			BigDecimal sumaSupNoNascencia = BigDecimal.ZERO;

			for (ResumenRiesgo resRiesgo : resumenRiesgos){
				if(muestreoService.esSistemaCalculoNoNascencia(resRiesgo.getRiesgo())){
					sumaSupNoNascencia = sumaSupNoNascencia.add(resRiesgo.getSuperficie());
				}
			}

			// Adding the negated sum is a subtraction, so a parcel of 10 with 3 of no nascencia
			// leaves 7.
			BigDecimal superficie = valorSuperficie.add(sumaSupNoNascencia.multiply(new BigDecimal("-1")));

			// Si la no nascencia supera la superficie de la parcela se toma la superficie completa
			if(sumaSupNoNascencia.compareTo(valorSuperficie) > 0){
				// Used when the no-nascencia sum exceeds the parcel. For example, with 12 against
				// 10 the full 10 is kept instead of a negative remainder.
				superficie = valorSuperficie;
			}

			BigDecimal sumaSupReducciones = BigDecimal.ZERO;

			for (Reduccion reduc : listadoReducciones){
				sumaSupReducciones = sumaSupReducciones.add(reduc.getSuperficie());
			}

			// The comparison is strict, so reductions that total exactly the remaining surface
			// pass. A remainder of 7 against reductions of 7.5 reports.
			if(superficie.compareTo(sumaSupReducciones)==-1){
				reduccionSupParcela = true;
			}

			if(reduccionSupParcela)
				this.notificarError(cod);
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}
	}
}
