package agro.tasclient.hojaCampo.conjunta.controller;

import agro.tasclient.utils.Calculos;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.predocumento.FechasOcurrencia;
import es.agroseguro.tablet2020.model.tasacionhc.DatosTasacionRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaOlivar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.Estrato4625;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * Esta clase se va a encargar de distribuir un muestreo de estimación de modelo OLIVAR DEFINITIVA entre las
 * hojas de campo de un conjunto.
 * </p>
 */
public class DistribucionMuestreoOlivarDefinitiva implements DistribuirMuestreo{

	private String hojaCampo = "";
	private String modelo = "";
	private String muestreo = "";
	private String calculo = "";
	/**
	 * This holds the factor of the included sheet being processed. It is set before each private
	 * call, and the private methods read it from here.
	 */
	private double coeficienteProrrateo = 0.0;
	/**
	 * This is a snapshot of the main sheet taken at the start of distribution. It is the source of
	 * the common data and of the risks, and it is null outside distribuirMuestreo.
	 */
	private TasacionHC tasacionHCAuxiliar = null;
	
	/**
	 * Constructor de la clase DistribucionMuestreoOlivarDefinitiva
	 * @param hojaCampo HC que se esta distribuyendo
	 * @param modelo Modelo perteneciente a la HC
	 * @param muestreo Muestreo perteneciente al modelo
	 * @param calculo Calculo perteneciente al muestreo
	 */
	public DistribucionMuestreoOlivarDefinitiva(String hojaCampo, String modelo, String muestreo, String calculo) {
		// modelo, muestreo and calculo are parsed as integers during distribution. A non-numeric
		// value throws NumberFormatException there.
		this.hojaCampo = hojaCampo;
		this.modelo = modelo;
		this.muestreo = muestreo;
		this.calculo = calculo;		
	}
	

	/**
	 * <p>
	 * Distribuye el muestreo conjuntamente entre todas las parcelas incluidas del conjunto.
	 * </p>
	 * @param mapFactorProrrateo Mapa de factores de prorrateo con el que se distribuye el muestreo.
	 * @throws Exception
	 */
	@Override
	public void distribuirMuestreo(HashMap<Integer, Double> mapFactorProrrateo) throws Exception{
		//CREO UNA COPIA DE LA HC PRINCIPAL PARA RECUPERAR LA INFORMACION QUE TENGO DEL MOMENTO
		this.tasacionHCAuxiliar =  (TasacionHC) Utils.clone(MainApp.tasacionHC);
		//DISTRIBUIR MUESTREO POR CADA TASACION INCLUIDA DE LA HCIA
		for (int i=0; i<MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().size();i++){
			//RECUPERO INFORMACION DE LA TASACION INCLUIDA
			TasacionIncluidasHC tasacionIncluida = MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().get(i);
			//BORRAR TODOS LOS RIESGOS DE LA TASACION INCLUIDA
			tasacionIncluida.getRiesgosPeritacion().getRiesgoTasar().clear();
			//RECUPERO EL FACTOR DE PRORRATEO DE LA HJ CAMPO
			this.coeficienteProrrateo = mapFactorProrrateo.get(tasacionIncluida.getHojaCampo());
			//LO ALMACENO EN LA TASACION INCLUIDA
			tasacionIncluida.setFactorProrrateo(this.coeficienteProrrateo);
			//MODIFICO EL MUESTREO
			this.distribuirMuestreo(tasacionIncluida, this.modelo, this.muestreo, this.calculo);
			//ALMACENO LA TASACION INCLUIDA EN EL MAPA
			MainApp.listTasacionesIncluidas.put(tasacionIncluida.getHojaCampo(), MainApp.tasacionHC);
		}
		//RESTABLECER A LA TASACIONHC A SU DEFINICION INICIAL
		MainApp.tasacionHC = (TasacionHC) Utils.clone(this.tasacionHCAuxiliar);
		// The snapshot is dropped only after the loop. actualizarTasacionIncluida reads its risks
		// through this field, so the private methods only work during a call to the public
		// distribuirMuestreo.
		this.tasacionHCAuxiliar = null;
	}

	
	/**
	 * <p>
	 * Método donde se distribuye el muestreo de forma específica para cada estimación única
	 * </p>
	 * @param tasacionIncluida Parcela sobre la cual se va a reflejar el muestreo distribuido.
	 * @param modelo Modelo de la HC.
	 * @param muestreo Muestreo perteneciente a la HC.
	 * @param calculo Calculo perteneciente al muestreo.
	 * @throws Exception
	 */
	private void distribuirMuestreo(TasacionIncluidasHC tasacionIncluida, String modelo, String muestreo, String calculo) throws Exception{
		//COPIO EN UNA AUXIALIR LA HOJA DE CAMPO PARA RECUPERAR LA INFORMACION QUE TENGO DEL MOMENTO
		TasacionHC tasacionIncluidaAux = (TasacionHC) Utils.clone(this.tasacionHCAuxiliar);
		//BORRAR LA HC PRINCIPAL
		MainApp.tasacionHC = null;
		//CARGAR LA HC INCLUIDA EN LA HC PRINCIPAL
		MainApp.tasacionHC = MainApp.listTasacionesIncluidas.get(tasacionIncluida.getHojaCampo());
		//RECUPERAR LA INFORMACION COMUN QUE TIENE QUE COINCIDIR, ENTRE LA HOJA DE CAMPO QUE TENGO
		// Y LA NUEVA CON EL QUE CARGO (MENOS LA DE NUM UNIDADES, SUPERFICIE REAL Y EL MUESTREO)
		MainApp.tasacionHC.getCabecera().setModelo(tasacionIncluidaAux.getCabecera().getModelo());
		// Every included sheet is marked with mode "C", whatever its own header held.
		MainApp.tasacionHC.getCabecera().setModoPeritacion("C");
		// Peritacion and Muestreo, assigned below, come from a fresh clone made for this included
		// sheet. The prorating writes into them never reach the snapshot shared by the whole loop.
		MainApp.tasacionHC.getIdentificador().setTipoTrabajoServidor(tasacionIncluidaAux.getIdentificador().getTipoTrabajoServidor());
		//Pestaña peritación
		MainApp.tasacionHC.setPeritacion(tasacionIncluidaAux.getPeritacion());
		//Pestaña Muestreo
		MainApp.tasacionHC.setMuestreo(tasacionIncluidaAux.getMuestreo());
		//Copiamos el numero de unidades
		//Numero de unidades de la HC Conjunta
		//Realizamos el prorrateo del numero de unidades
		if(MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() != null && 
				MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor() != null ){	
			// Units are prorated from the joint sheet and rounded to a whole number. For example,
			// 1000 units × 0.35 gives 350. This needs numUnidReales to be non-null in the loaded
			// peritacion.
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor((long)Calculos.redondear(MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor()*this.coeficienteProrrateo, 0));
		}else{
			// When the joint sheet has no unit value, the included sheet gets 0 units.
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor(0L);		
		}
		//Asignamos el valor prorrateado a la tasacion incluida
		tasacionIncluida.setNumeroUnidades(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor());
		//Copiamos la superficie real de la tasacion incluida
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().setValor(tasacionIncluida.getSuperficieReal());
		//SI EXISTE MUESTREO
		boolean existeMuestreo = false;
		// There is sampling only when conMuestreo is not blank and contains no "N". It is read
		// from the main sheet's copy, so it is the same for every included sheet.
		if(!StringUtils.isBlank(tasacionIncluidaAux.getPeritacion().getMuestroElegido().getConMuestreo()) && 
				!tasacionIncluidaAux.getPeritacion().getMuestroElegido().getConMuestreo().contains("N"))
			existeMuestreo = true;
		//ESTIMACION SIN RECOLECCION SINIESTRADA (PRE ANTERIOR)
		Integer estimSinRecSiniestrada = 0;
		//METODO DE ACCESO AL MUESTREO SEGUN EL TIPO DE MUESTREO
		String metodoEstimacionSinRecoleccion = ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(MainApp.tasacionHC.getPeritacion().getTipoMuestreo().intValue());
		// The path is chosen by the loaded sheet's tipoMuestreo. The previous value of preAnterior
		// is kept here and passed on, so it still decides the zeroing at the end of
		// actualizarTasacionIncluida.
		estimSinRecSiniestrada = (Integer) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo()." + metodoEstimacionSinRecoleccion.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getPreAnterior()"));
		
		// preAnterior is zeroed in the loaded sheet before the calculation runs. Only the kept
		// copy remembers that it was set.
		if (estimSinRecSiniestrada != null && estimSinRecSiniestrada != 0)
			//CAMBIAR EL VALOR
			ClaseObjetoUtils.setterMethodInvocation(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo()." + metodoEstimacionSinRecoleccion.concat(".getResumenMuestreo().getDatosVisitasAnteriores()")), "preAnterior", 0);
		//LLAMAR EL CALCULO DEL MUESTREO EN FUNCION DE:
		switch (Integer.parseInt(muestreo)) {
			//MUESTREO DE ESTANDAR DEL CULTIVO (MODELO ORIGINAL)
		case 46:
			// This needs at least three Estrato4625 entries in both sheets. Each value is rounded
			// separately, so the included sheets may not add up exactly to the total. For example,
			// 100 trees × 0.333 gives 33.3, which becomes 33.
			if (existeMuestreo){
				//CAMPOS A RELLENAR:
					//3 NUMERO DE ARBOLES ESTRATO
					//3 PRODUCCION RECOLECTADA ESTRATO
					//3 ARBOLES RECOLECTADOS TOTALMENTE ESTRATOS
				  for (int i =0; i<NUM_ESTRATOS;i++){
					  ((Estrato4625)MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(i)).setNumeroArboles((int) Calculos.redondear(((Estrato4625)tasacionIncluidaAux.getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(i)).getNumeroArboles()*this.coeficienteProrrateo, 0));
					  ((Estrato4625)MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(i)).setProduccionRecolectada((int) Calculos.redondear(((Estrato4625)tasacionIncluidaAux.getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(i)).getProduccionRecolectada()*this.coeficienteProrrateo, 0));
					  ((Estrato4625)MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(i)).setArbolesRecolectadosTotalmente((int) Calculos.redondear(((Estrato4625)tasacionIncluidaAux.getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(i)).getArbolesRecolectadosTotalmente()*this.coeficienteProrrateo, 0));
				  }
			}
			else{
				// INFORMO EL PRE PONDERADO
				MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPre((int) Calculos.redondear(tasacionIncluidaAux.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPre()*this.coeficienteProrrateo, 0));
				//PRF
				MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPrf((int) Calculos.redondear(tasacionIncluidaAux.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPrf()*this.coeficienteProrrateo, 0));
				//Produccion Afectada
				MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setProduccionAfectadaHCParcela((int) Calculos.redondear(tasacionIncluidaAux.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getProduccionAfectadaHCParcela()*this.coeficienteProrrateo, 0));
				//PASAR A LA INCLUIDA LOS VALORES CALCULADOS 
				tasacionIncluida.setPre(MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPre());
				// Without sampling no risk calculation runs, so the Pre and Prf written here are
				// the values actualizarTasacionIncluida reads back later.
				tasacionIncluida.setPrf(MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPrf());
				// Kilos perdidos come from the already rounded values. For example, with pre 1200
				// and prf 800 at factor 0.5, this gives 600 − 400 = 200.
				tasacionIncluida.setKilosPerdidos((int) Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPre() - MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPrf(), 0));
			}
			//INFORMAR LA CAPACIDAD PRODUCTIVA PARA QUE ESTE LA PRODUCCION TOTAL CORRECTA
			MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva((tasacionIncluida.getCapacidadProductiva()== null) ? 0 : tasacionIncluida.getCapacidadProductiva().intValue());
			// Capacidad productiva is set in both branches, before the calculation that depends on
			// it.
			break;
		// Any muestreo other than 46 prorates nothing. The calculation and the update still run,
		// and the update then copies only the fields that do not depend on the sampling.
		default:
			break;
		}
		//LLAMAR AL CALCULO DE RIESGOS (SIEMPRE Y CUANDO EXISTA MUETREO)
		if (existeMuestreo)
			FactoriaCalculos.getInstance().obtenerCalculo(Integer.valueOf(modelo), Integer.valueOf(muestreo), Integer.valueOf(calculo)).realizarCalculos();
		//ACTUALIZAR LA TASACION INCLUIDA CON LOS VALORES CALCULADOS
		actualizarTasacionIncluida(tasacionIncluida, Integer.parseInt(muestreo), estimSinRecSiniestrada);
		//ALMACENAR LA NUEVA HOJA DE CAMPO EN EL MAPA (ESTO YA LO HACE LA CLASE PRINCIPAL)
		//LIBERO RECURSOS DE LA HOJA DE CAMPO AUXILIAR
		tasacionIncluidaAux = null;
		
	}

	/**
	 * <p>
	 * Actualiza la tasacion incluida con la información que sale de la logica de negocio de IMWEBTABLET
	 * </p>
	 * @param tasacionIncluida Parcela en la que se actualiza la información del muestreo.
	 * @param muestreo Muestreo perteneciente al modelo
	 * @param estimSinRecSiniestrada Estimación sin recolección según Lógica de Negocio.
	 */
	private void actualizarTasacionIncluida(TasacionIncluidasHC tasacionIncluida, int muestreo, Integer estimSinRecSiniestrada){
		/*
		 * 1. PRF
		 * 2. PRE
		 * 3. KILOS PERDIDOS
		 * 4. RIESGOS PERITACION
		 * 5. SUPERFICIE REAL DE LA HC
		 */
		//LOS ASOCIADOS AL MUESTREO SON DISTINTOS EN FUNCION DEL TIPO DE MUETREO
		//ACCEDER A LOS GETTER DE IMWEBTABLET
		StringJoiner campoAccesoImwebTablet = new StringJoiner(".");
		//getDatosTasacionRiesgos()
		campoAccesoImwebTablet.add("getDatosTasacionRiesgos()");
		//formatear el campo de imwebtablet
		campoAccesoImwebTablet.add(Utils.stringNullCheck(ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION.get(this.modelo)));
		//BORRAR LA LISTA DE RIESGOS A TASAR DE LA HC PRINCIPAL PARA INSERTAR LOS NUEVOS
		MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().clear();
		//RECORRER LA LISTA DE RIESGOS DE LA HCA
		for (int j=0;j<this.tasacionHCAuxiliar.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size();j++){
			// Risks are rebuilt from the main sheet's snapshot, not from the included sheet, whose
			// own risk list was cleared before this call.
			RiesgoTasar riesgoTasar = this.tasacionHCAuxiliar.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(j);//RECUPERO RIESGO INCLUIDA
			
			// The new risk is added to both the included sheet and MainApp.tasacionHC, so both
			// lists hold the same instance, and a later change to one shows in the other.
			RiesgoTasar riesgoTasarNuevo = new RiesgoTasar();
			riesgoTasarNuevo.setDatosTasacionRiesgos(new DatosTasacionRiesgos());
			riesgoTasarNuevo.getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaOlivar(new DatosTasacionRiesgosDefinitivaOlivar());

			//valores fijos que no se recuperan de lógica, se recuperan de la propia hoja
			riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setCodCompensacionDecuccion(riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().getCodCompensacionDecuccion());

			// EN FUNCION DEL TIPO DE MUESTRE LOS PARAMETROS QUE RECIBO SON DISTINTOS
			switch (muestreo){

			// Only muestreo 46 fills the sampling-dependent fields. Other values leave them unset.
			case 46:
				//SI EL ORDEN DEL CAMPO ES -1 NO SE RECUPERA DE LA LOGICA,
				//EN OTRO CASO SE RECUPERAN LOS PARAMETROS DE LOGICA :
				if (riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().getOrdenIncremento() == -1){
					// An order of -1 means the value is not taken from the calculation, so
					// incremento is fixed at 0.
					riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setIncremento(new BigDecimal(0));
				}else{
					// The value is read twice through reflection. A null becomes 0. Otherwise it
					// is rounded to two decimals and given a scale of 2, so 5 is stored as 5.00.
					riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar()
						.setIncremento (((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
								"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getIncrementoDanios()")))==null ?
								new BigDecimal(0) : new BigDecimal (Calculos.redondear(((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
										"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getIncrementoDanios()"))).doubleValue(),2)).setScale(2, RoundingMode.HALF_EVEN) );	
				}
					
				// AFECCION CALIDAD
				if (riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().getOrdenAfeccionCanlidad() == -1){
					riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setAfeccionCalidad(new BigDecimal(0));
				}else{
					riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setAfeccionCalidad( ( (BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
							"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getAfeccionCalidad()")))==null ? 
							new BigDecimal(0) : new BigDecimal (Calculos.redondear(((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getAfeccionCalidad()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN) );
				}
							
				//AFECCION CANTIDAD
				if (riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().getOrdenAfeccionCantidad() == -1){
					riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setAfeccionCantidad(new BigDecimal(0));
				}else{
					riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setAfeccionCantidad(((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
							"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getAfeccionCantidad()"))) == null ?
							new BigDecimal(0): new BigDecimal (Calculos.redondear(((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getAfeccionCantidad()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN) );
				}
							
				//DAÑO CALIDAD
				if (riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().getOrdenCalidad() == -1 ){
					// With an order of -1, daño calidad keeps the main sheet's value instead of
					// going to 0.
					riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setDanioCalidad(riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().getDanioCalidad());
				}else{
					riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setDanioCalidad( ((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
							"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getDanioCalidad()"))) == null ?
							new BigDecimal(0) : new BigDecimal (Calculos.redondear(((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getDanioCalidad()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN) );
				}
							
				//DAÑO CANTIDAD
				if (riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().getOrdenCantidad() == -1){
					// With an order of -1, daño cantidad keeps the main sheet's value.
					riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setDanioCantidad(riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().getDanioCantidad());
				}else if (riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().getOrdenCantidad()  == 0){
					// An order of 0 reads getDanioCantidad1. Any other order except -1 reads
					// getDanioCantidad2.
					riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setDanioCantidad(((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
							"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getDanioCantidad1()"))) == null ?
							new BigDecimal(0) : new BigDecimal (Calculos.redondear(((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getDanioCantidad1()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN) );	
				}else{
					riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setDanioCantidad(((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
							"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getDanioCantidad2()"))) == null ?
							new BigDecimal(0) : new BigDecimal (Calculos.redondear(((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getDanioCantidad2()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN) );
				}
				// It is set again after the calculation, so the included sheet's capacity is the
				// one left in the loaded sheet.
				MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva((tasacionIncluida.getCapacidadProductiva()== null) ? 0 : tasacionIncluida.getCapacidadProductiva().intValue());
			break;
			}
			
			//CAMPOS QUE SE RECUPERAN DE LA MODIFICACION DE LA PARCELA QUE NO DEPENDEN DEL MUESTREO
			//RECUPERO EL COEFICIENTE MEDIO DE PRODUCCION
			riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setCoeficienteMedioProduccion(riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().getCoeficienteMedioProduccion());
			//RECUPERO EL ESTADO
			riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setEstadoTasacion(riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().getEstadoTasacion());;
			// A null importe counts as 0. The importe is prorated to two decimals, so 1500.00 ×
			// 0.4 gives 600.00.
			double importeCD = (riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().getImporteCD() == null) ? 0.0 : riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().getImporteCD().doubleValue();
			riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setImporteCD( new BigDecimal(Calculos.redondear(importeCD * this.coeficienteProrrateo, 2)).setScale(2,RoundingMode.HALF_EVEN));
			// A null producción afectada counts as 0. It is then prorated and rounded to a whole
			// number.
			int produccionAfectadaCalculada = (riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().getProduccionAfectada() == null) ? 0 : riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().getProduccionAfectada().intValue();
			riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setProduccionAfectada((int) Calculos.redondear(produccionAfectadaCalculada * this.coeficienteProrrateo, 0));
			//SUPERFICIE AFECTADA DE LA INCLUIDA
			double superficieAfectada = tasacionIncluida.getSuperficieReal() == null ? 0.0 :Calculos.redondear(tasacionIncluida.getSuperficieReal().doubleValue(), 2);
			// Superficie afectada is the included plot's own real surface. It is not prorated.
			riesgoTasarNuevo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setSuperficieAfectada(agro.tasclient.utils.Calculos.redondearBigdecimal(new BigDecimal(superficieAfectada), 2));
							
			riesgoTasarNuevo.setCodigo(riesgoTasar.getCodigo());
					
			riesgoTasarNuevo.setDescriptivo(riesgoTasar.getDescriptivo());
					
			// The list gets a new FechasOcurrencia container, but the FechaOcurrencia objects are
			// shared with the main sheet's risk.
			List<FechaOcurrencia> fechas = new ArrayList<FechaOcurrencia>();
			for (FechaOcurrencia fechaOcurrencia : riesgoTasar.getFechasOcurrencia().getFechaOcurrencia()) {
				fechas.add(fechaOcurrencia);
			}
					
			// A fresh container is used, so adding dates to the new risk does not grow the main
			// sheet's list.
			riesgoTasarNuevo.setFechasOcurrencia(new FechasOcurrencia());
			riesgoTasarNuevo.getFechasOcurrencia().getFechaOcurrencia().addAll(fechas);
					
			//Añadir el riesgo creado a la tasación incluida

			tasacionIncluida.getRiesgosPeritacion().getRiesgoTasar().add(riesgoTasarNuevo);
					
			//añadimos el riesgo nuevo creado a la principal 

			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().add(riesgoTasarNuevo);
					
		}
		
		// When preAnterior was non-zero, Pre, Prf and kilosPerdidos are forced to 0 after the
		// calculation. This makes the included sheet receive 0 for all three.
		if (estimSinRecSiniestrada != null && estimSinRecSiniestrada != 0){
			//CAMBIAR EL VALOR	
			ClaseObjetoUtils.setterMethodInvocation(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
					"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo()")), "Pre", 0);
			ClaseObjetoUtils.setterMethodInvocation(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
					"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo()")), "Prf", 0);
			ClaseObjetoUtils.setterMethodInvocation(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
					"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo()")), "kilosPerdidos", 0);
			
		}
		//PRE PRF Y KILOS PERDIDOS
		tasacionIncluida.setPre((int)Calculos.redondear((int)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
				"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getPre()")), 0));
		// The cast needs the resumen getter to return a non-null Integer, or it throws.
		tasacionIncluida.setPrf((int)Calculos.redondear((int)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
				"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getPrf()")), 0));
		// Kilos perdidos always equal Pre minus Prf as stored in the included sheet, including the
		// case where both were forced to 0.
		tasacionIncluida.setKilosPerdidos(tasacionIncluida.getPre() - tasacionIncluida.getPrf());
	}
}
