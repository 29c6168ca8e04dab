package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.ValidacionFechasGarantuedasDAO;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Same complementary-policy date check as Validacion00046, but it runs only when a contract
 * factor, the species or the scope has changed. The two therefore never check the same data
 * together.
 */
public class Validacion00047_FechaFueraGarantiaComplementaria extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00047_FechaFueraGarantiaComplementaria.class);
		
	/**
	 * Carga los datos de la validacion. "lFechasRiesgos" es una lista de HashMap con las claves
	 * "codigoRiesgo", "codigoCET" y "fechasRiesgos" (lista de fechas de ocurrencia del riesgo).
	 */
	public Validacion00047_FechaFueraGarantiaComplementaria(){
		// datos is filled only here. ejecutar reads it on every call and never reloads it.
		this.datos = (HashMap)new ValidacionFechasGarantuedasDAO().getDatos();
	}
	
	@Override
	public void ejecutar(String campo) {
		LOGGER.debug("******************************************* EJECUTANDO "+this.getClass().getName());
		try{
			//Se obtuvieron los datos en la clase constuctora y se setean los datos que se necesitan
			List lFechasRiesgos = null;
			List lCondicionadoRiesgos = null;
			Date fechaVigorC = null;
			Integer codReduccion = null;
			String[] hayCambioFactoresContratacion = null;
			String hayCambioEspecie = "";
			String hayCambioAmbito = "";
			lFechasRiesgos = (List)this.datos.get("lFechasRiesgos");
			lCondicionadoRiesgos = (List)this.datos.get("lCondicionadoRiesgos");
			fechaVigorC = (Date)this.datos.get("fechaEntradaVigorC");
			// Without a complementary effective date there is no period to test, so the error
			// clears before anything else is read.
			if(fechaVigorC==null){
				//quitar error
				quitarError(campo);
				return;
			}
			codReduccion = (this.datos.get("codReduccionPRE")!=null)? (Integer)this.datos.get("codReduccionPRE"):null;
			
			hayCambioFactoresContratacion = Utils.nullCheck(this.datos.get("hayCambioFactoresContratacion")).split(",");
			hayCambioEspecie = Utils.nullCheck(this.datos.get("hayCambioEspecie"));
			hayCambioAmbito = Utils.nullCheck(this.datos.get("hayCambioAmbito"));
			LOGGER.debug("hayCambioFactoresContratacion: "+Arrays.toString(hayCambioFactoresContratacion));
			LOGGER.debug("hayCambioEspecie: "+Utils.stringNullCheck(hayCambioEspecie));
			LOGGER.debug("hayCambioAmbito: "+Utils.stringNullCheck(hayCambioAmbito));
			
			int ocurrenciaErronea = 0;
			String rangoFechas = "";
			String diaOcurrencia = "";
			// Reduction code 23 exempts the field here, not 21 as in the main-policy checks. Then
			// getExisteRiesgo_CET23() true, no change flag at all, or no conditioned risks also
			// clear it.
			if(codReduccion!=null && codReduccion.equals(23)){
				//quitar error
				quitarError(campo);
				return;
			}
			if(ValidacionesUtils.getExisteRiesgo_CET23()){
				//quitar error
				quitarError(campo);
				return;
			}
			// The flags array is printed and searched for "true", so one "true" element in the
			// comma list is enough to continue. Example: "false,true" prints as "[false, true]".
			if(!Arrays.toString(hayCambioFactoresContratacion).contains("true") && !hayCambioEspecie.equals("true") && !hayCambioAmbito.equals("true")){
				//quitar error
				quitarError(campo);
				return;
			}
			
			if(lCondicionadoRiesgos==null){
				//quitar error
				quitarError(campo);
				return;
			}
			
			recorridoRiesgos:
			for(int i=0; i<lFechasRiesgos.size(); i++){//recorro todos los riesgos con sus respectivas fechas de ocurrencia
				String codigoRiesgo = ((HashMap)lFechasRiesgos.get(i)).get("codigoRiesgo").toString();
				String codCet = Utils.stringNullCheck(((HashMap)lFechasRiesgos.get(i)).get("codigoCET").toString());
				String[] codigoCET = codCet.split(" - ");
				String codigoTipoPerdida = Utils.stringNullCheck(codigoCET[0]);
				// The loss type is the text before " - " in codigoCET, e.g. "74 - ..." gives "74".
				// Types 06, 6 and 74 are never date-checked.
				if(!codigoTipoPerdida.equals("06") && !codigoTipoPerdida.equals("6") && !codigoTipoPerdida.equals("74")){//si el tipo de perdida no es 06, 6 ni 74
					for(int j=0; j<lCondicionadoRiesgos.size(); j++){//recorro los riesgos del condicionado
						List<Date> lFechasRiesgo = (List<Date>)((HashMap)lFechasRiesgos.get(i)).get("fechasRiesgos");
						// This matches only when the conditioned entry holds codigoRiesgo as an
						// equal String.
						if(codigoRiesgo.toString().equals(((HashMap)lCondicionadoRiesgos.get(j)).get("codigoRiesgo"))){//si el riesgo existe en ambas partes
							
							// The start is the later of fInicioGarantiasComplementaria and
							// fechaVigorC, or fechaVigorC when the former is missing. Example: a
							// start of 01-03 with an effective date of 15-03 gives 15-03.
							Date dFechaIniCompl = (Date)((HashMap)lCondicionadoRiesgos.get(j)).get("fInicioGarantiasComplementaria");
							if(dFechaIniCompl == null){//si la fecha de inicio de la garantia de la poliza complementaria es null
								dFechaIniCompl = fechaVigorC;
							}else if(dFechaIniCompl.before(fechaVigorC)){//si la fecha de inicio de garantias complementara es antes de la fecha de vigor de la poliza complementaria
								dFechaIniCompl = fechaVigorC;
							}
							
							Date dFechaFinCompl = (Date)((HashMap)lCondicionadoRiesgos.get(j)).get("fFinGarantiasComplementaria");
							// A risk with no end of complementary guarantees is not date-checked
							// at all.
							if(dFechaFinCompl != null){//si la fecha de fin garantias poliza complementaria no es null
								for(Date dFechaOc:lFechasRiesgo){//recorro todas las fechas de ocurrencia correspondientes al riesgo
									// Unlike the main-policy check, risks 34 and 56 get no
									// exception here. The bounds are strict, so a date equal to
									// either bound is in range.
									if(dFechaOc.before(dFechaIniCompl) || dFechaOc.after(dFechaFinCompl)){//si la fecha de ocurrencia no está en el rango de fechas del condicionado entonces daremos el error, sino no damos error
										ocurrenciaErronea = 1;
										LOGGER.debug("Fecha de ocurrencia "+FechaUtils.DateToString(dFechaOc, "dd-MM-yyyy")+" fuera del rango: "+FechaUtils.DateToString(dFechaIniCompl, "dd-MM-yyyy")+" - "+FechaUtils.DateToString(dFechaFinCompl, "dd-MM-yyyy"));
										// The first out-of-range date ends every loop, because one
										// such date is enough to raise the error.
										break recorridoRiesgos;
									}
								}
							}
						}
					}
				}
			}
			if(ocurrenciaErronea==1){
				//notificar error
				notificarError(campo);
			}else{
				//quitar error
				quitarError(campo);
			}
		}catch(Exception e){
			LOGGER.error("******************************************* Error al realizar la validacion: "+this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
