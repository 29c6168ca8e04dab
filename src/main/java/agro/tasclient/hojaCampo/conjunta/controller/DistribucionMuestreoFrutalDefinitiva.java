/*
 * Splits a joint fruit-tree assessment across the assessments it includes, scaling the joint
 * figures by each one's prorating coefficient. The public distribuirMuestreo clones
 * MainApp.tasacionHC as a base. For each included assessment it points MainApp.tasacionHC at that
 * sheet's HC from MainApp.listTasacionesIncluidas, writes the scaled sample or summary figures,
 * runs the FactoriaCalculos calculator when sampling was done, and rebuilds the risk list in
 * actualizarTasacionIncluida. The fields coeficienteProrrateo, tasacionHCAuxiliar and
 * listaRiesgosPenalizacion, together with the static MainApp fields, carry state between these
 * methods, so the private methods only work inside that loop. Sample types 18, 19 and 37 select
 * the one-affection, double-affection and dried-fruit structures.
 */
package agro.tasclient.hojaCampo.conjunta.controller;

import agro.tasclient.utils.Calculos;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.predocumento.FechasOcurrencia;
import es.agroseguro.tablet2020.model.tasacionhc.DatosTasacionRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaFrutales;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.Estrato19X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.Estrato3725;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.Estrato18X;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;

public class DistribucionMuestreoFrutalDefinitiva implements DistribuirMuestreo {

	private String hojaCampo = "";
	/**
	 * modelo, muestreo and calculo are numeric codes kept as strings; they are parsed with
	 * Integer.valueOf or Integer.parseInt for FactoriaCalculos and the switches, so a non-numeric
	 * value throws NumberFormatException in the middle of the loop.
	 */
	private String modelo  = "";
	private String muestreo = "";
	private String calculo = "";
	/**
	 * Coefficient of the included assessment being processed. It is written in the public loop
	 * before each private call and read by both private methods, so it is only valid during that
	 * iteration.
	 */
	private double coeficienteProrrateo = 0;
	/**
	 * Base clone of the joint HC, taken at the start of distribuirMuestreo and set back to null at
	 * the end; every sheet's scaling and risk rebuild reads its original values from here.
	 */
	private TasacionHC tasacionHCAuxiliar = null;
	/**
	 * Risk codes loaded once per public call; ponerCoeficienteExtGarantiasACero reads it, so it
	 * must be filled before any risk is rebuilt.
	 */
	private List<String> listaRiesgosPenalizacion = null;

	
	/**
	 * Stores the three codes that choose the sample structure and the calculator; hojaCampo is
	 * kept as given.
	 */
	public DistribucionMuestreoFrutalDefinitiva(String hojaCampo, String modelo, String muestreo, String calculo) {
		super();
		this.hojaCampo = hojaCampo;
		this.modelo = modelo;
		this.muestreo = muestreo;
		this.calculo =calculo;
	}

	/**
	 * Runs the whole split: it takes a base clone, then for each included assessment clears its
	 * risks, sets its coefficient, fills its HC and stores that HC back in
	 * MainApp.listTasacionesIncluidas. Afterwards it restores MainApp.tasacionHC from the base
	 * clone, because the loop leaves it pointing at the last included sheet. The map must have an
	 * entry for every included field sheet.
	 */
	@Override
	public void distribuirMuestreo(HashMap<Integer, Double> mapCoeficienteProrrateo) throws Exception {		
		// Clonamos la tasacion auxiliar que tenemos guardada en MainApp		
		tasacionHCAuxiliar = (TasacionHC) Utils.clone(MainApp.tasacionHC);
		HojaCampoService service = new HojaCampoService();
		// Penalty risk codes for the current plan and line, with the fixed argument 9 passed
		// through; they decide later whether the guarantee-extension coefficient is kept.
		listaRiesgosPenalizacion = service.obtenerRiesgosPenalizacion(MainApp.tasacionHC.getIdentificador().getPlan(),MainApp.tasacionHC.getCabecera().getLinea(),9);
		TasacionIncluidasHC tasacionAuxiliar;
		// Included assessments are processed in list order, each one fully before the next,
		// because they share the coeficienteProrrateo field and the static MainApp.tasacionHC.
		for(int i = 0; i < MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().size(); i++){
			tasacionAuxiliar = MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().get(i);
			// Cleared here because actualizarTasacionIncluida appends one rebuilt risk per base
			// risk; without the clear, repeated runs would duplicate risks.
			tasacionAuxiliar.getRiesgosPeritacion().getRiesgoTasar().clear();
			// The map value is a Double unboxed into a double, so a field sheet with no entry
			// throws NullPointerException here.
			coeficienteProrrateo = mapCoeficienteProrrateo.get(tasacionAuxiliar.getHojaCampo());
			tasacionAuxiliar.setFactorProrrateo(coeficienteProrrateo);
			// Must follow the coefficient assignment above, since the private method scales
			// everything by the field rather than by a parameter.
			distribuirMuestreo(tasacionAuxiliar,modelo,muestreo,calculo);
			// Stores the HC that the private call left in MainApp.tasacionHC under this sheet's
			// key, so the scaled result is what later readers of the map see.
			MainApp.listTasacionesIncluidas.put(tasacionAuxiliar.getHojaCampo(), MainApp.tasacionHC);		
		}
		// Actualizamos la tasacion auxiliar que guardamos en el MainApp		
		MainApp.tasacionHC = (TasacionHC) Utils.clone(tasacionHCAuxiliar);
		// Eliminamos la tasacionAuxiliar de memoria.
		tasacionHCAuxiliar = null;		
	}

	/**
	 * Builds one included sheet. It loads the sheet's HC into MainApp.tasacionHC, copies the
	 * header and peritacion data from a fresh clone of the base, scales units and sample values by
	 * coeficienteProrrateo, optionally runs the calculator, then hands off to
	 * actualizarTasacionIncluida. It expects tasacionHCAuxiliar and coeficienteProrrateo to be set
	 * by the public method.
	 */
	private void distribuirMuestreo(TasacionIncluidasHC tasacionIncluida, String modelo, String muestreo, String calculo) throws Exception {
		// Clonamos la tasacion auxiliar para trabajar con ella.
		TasacionHC tasacionAuxiliarCopia = (TasacionHC) Utils.clone(tasacionHCAuxiliar);
		MainApp.tasacionHC = null;
		// From here on MainApp.tasacionHC is this included sheet's HC, which is fetched by field
		// sheet key; a missing key gives null and the next line fails.
		MainApp.tasacionHC = MainApp.listTasacionesIncluidas.get(tasacionIncluida.getHojaCampo());
		MainApp.tasacionHC.getCabecera().setModelo(tasacionAuxiliarCopia.getCabecera().getModelo());
		// Every included sheet is marked with peritation mode "C" and given the joint model and
		// server work type.
		MainApp.tasacionHC.getCabecera().setModoPeritacion("C");
		MainApp.tasacionHC.getIdentificador().setTipoTrabajoServidor(tasacionAuxiliarCopia.getIdentificador().getTipoTrabajoServidor());
		// Clonamos de la HC
		MainApp.tasacionHC.setPeritacion(tasacionAuxiliarCopia.getPeritacion());
		MainApp.tasacionHC.setMuestreo(tasacionAuxiliarCopia.getMuestreo());
	  	// Real units are the joint count times the coefficient, rounded to 0 places with
	  	// Calculos.redondear: for example 120 units with coefficient 0.25 give 30. When the joint
	  	// value is missing the sheet gets 0.
	  	if(MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales()!=null && MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor()!=null)
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor((long)Calculos.redondear(MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor()*coeficienteProrrateo,0));
		else
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor(0l);
		// The included assessment records the same scaled unit count that was written into its HC.
		tasacionIncluida.setNumeroUnidades(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor());
		// The real surface is not scaled; it comes from the included assessment's own
		// superficieReal.
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().setValor((tasacionIncluida.getSuperficieReal()));		  	
		// The flag is 1 when the chosen-sampling marker is blank or contains "N", and 0 otherwise.
		// It decides below whether strata are scaled and the calculator runs, or whether summary
		// totals are scaled directly.
		int muestreoAbortado = (StringUtils.isBlank(tasacionAuxiliarCopia.getPeritacion().getMuestroElegido().getConMuestreo())||tasacionAuxiliarCopia.getPeritacion().getMuestroElegido().getConMuestreo().contains("N"))?1:0;
		// Starts at 0 so that type 19, which skips the lookup, passes 0 and later skips the
		// zeroing of Pre, Prf and kilosPerdidos.
		Integer produccionRealEsperadaAnterior = 0;
		// The type is read from the base clone. Because peritacion was just copied from the clone,
		// it matches MainApp.tasacionHC's type, which is used in the path below.
		if(tasacionHCAuxiliar.getPeritacion().getTipoMuestreo().intValue()!=19)
		{
			// Reads the previous visit's expected real production through the summary path mapped
			// to this sample type; the cast needs the getter to return an Integer or null.
			produccionRealEsperadaAnterior = (Integer) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(MainApp.tasacionHC.getPeritacion().getTipoMuestreo().intValue()).concat(".getResumenMuestreo().getDatosVisitasAnteriores().getProduccionRealEsperadaAnterior()"));
			// A non-zero previous value is set to 0 in the sheet's summary before any calculation.
			// The original value is still passed to actualizarTasacionIncluida, which then sets
			// Pre, Prf and kilosPerdidos to 0.
			if(produccionRealEsperadaAnterior!=null && produccionRealEsperadaAnterior!=0)
				ClaseObjetoUtils.setterMethodInvocation(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(MainApp.tasacionHC.getPeritacion().getTipoMuestreo().intValue()).concat(".getResumenMuestreo().getDatosVisitasAnteriores()")), "produccionRealEsperadaAnterior",0);
		}
		// Chooses by the muestreo code given to the constructor. Codes other than 18, 19 and 37
		// fall through without scaling any sample data but still reach the calculator and the risk
		// rebuild.
		switch (Integer.parseInt(muestreo)) {
		// One-affection definitive sample.
		case 18:
			if(muestreoAbortado == 0)
			{
				// With sampling, each of the NUM_ESTRATOS strata (the constant comes from
				// DistribuirMuestreo) gets its trees, harvested production and fully harvested
				// trees scaled from the clone: for example 400 trees with coefficient 0.3 give
				// 120. The list must hold at least that many strata.
				for(int indice = 0;indice<NUM_ESTRATOS;indice++)
				{
		    		((Estrato18X)MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indice)).setNumeroArboles((int) Calculos.redondear(((Estrato18X)tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indice)).getNumeroArboles()*coeficienteProrrateo,0));
					((Estrato18X)MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indice)).setProduccionRecolectada((int)Calculos.redondear(((Estrato18X)tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indice)).getProduccionRecolectada()*coeficienteProrrateo,0));
					((Estrato18X)MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indice)).setArbolesRecolectadosTotalmente((int)Calculos.redondear(((Estrato18X)tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indice)).getArbolesRecolectadosTotalmente()*coeficienteProrrateo,0));
				}
			}
		    else
			{	    		
	    		// Without sampling no calculator runs, so Pre, Prf and the HC-affected production
	    		// are scaled directly here, each rounded to 0 places on its own.
	    		MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setPre((int)Calculos.redondear(tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getPre()*coeficienteProrrateo,0));
	    		MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setPrf((int)Calculos.redondear(tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getPrf()*coeficienteProrrateo,0));
	    		MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAfectadaHCParcela((int)Calculos.redondear(tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAfectadaHCParcela()*coeficienteProrrateo,0));
	    		// The included assessment copies the already scaled Pre and Prf, not the joint
	    		// values.
	    		tasacionIncluida.setPre(MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getPre());
	    		tasacionIncluida.setPrf(MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getPrf());
	    		// Kilos lost are scaled Pre minus scaled Prf: for example 5000 and 3000 give 2000.
	    		tasacionIncluida.setKilosPerdidos((int)Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getPre()-MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getPrf(), 0));
			}
    		// Previous-year insured production and productive capacity come from the included
    		// assessment itself, not from the joint sheet; a null becomes 0.
    		MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAseguradaAnioAnterior(tasacionIncluida.getProduccionAseguradaAnteriorAnterior()==null?0:tasacionIncluida.getProduccionAseguradaAnteriorAnterior());
	    	MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductivaAnterior(tasacionIncluida.getCapacidadProductiva()==null?0:tasacionIncluida.getCapacidadProductiva().intValue());
			break;
		// Double-affection definitive sample; same scaling as type 18 applied to the
		// double-affection structure.
		case 19:
			 if(muestreoAbortado == 0)
				{
					for(int indice = 0;indice<NUM_ESTRATOS;indice++)
					{
						((Estrato19X)MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indice)).setNumeroArboles((int) Calculos.redondear(((Estrato19X)tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indice)).getNumeroArboles()*coeficienteProrrateo,0));
						((Estrato19X)MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indice)).setProduccionRecolectada((int)Calculos.redondear(((Estrato19X)tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indice)).getProduccionRecolectada()*coeficienteProrrateo,0));
						((Estrato19X)MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indice)).setArbolesRecolectadosTotalmente((int)Calculos.redondear(((Estrato19X)tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indice)).getArbolesRecolectadosTotalmente()*coeficienteProrrateo,0));
					}
				}
			    else
				{	    		
		    		// No sampling: scaled summary Pre, Prf and HC-affected production stand in for
		    		// a calculator run.
		    		MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setPre((int)Calculos.redondear(tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getPre()*coeficienteProrrateo,0));
		    		MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setPrf((int)Calculos.redondear(tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getPrf()*coeficienteProrrateo,0));
		    		MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectadaHCParcela((int)Calculos.redondear(tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionAfectadaHCParcela()*coeficienteProrrateo,0));
		    		tasacionIncluida.setPre(MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getPre());
		    		tasacionIncluida.setPrf(MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getPrf());
		    		tasacionIncluida.setKilosPerdidos((int)Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getPre()-MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getPrf(), 0));
				}
	    		// As in type 18, the previous-year values come from the included assessment, with
	    		// null read as 0.
	    		MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionSeguradaAnioAnterior(tasacionIncluida.getProduccionAseguradaAnteriorAnterior()==null?0:tasacionIncluida.getProduccionAseguradaAnteriorAnterior());
		    	MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(tasacionIncluida.getCapacidadProductiva()==null?0:tasacionIncluida.getCapacidadProductiva().intValue());
		    	break;	    	
		// Dried-fruit definitive sample; the same strata fields are scaled, using Estrato3725.
		case 37:			
			if(muestreoAbortado == 0)
			{
				for(int indice = 0;indice<NUM_ESTRATOS;indice++)
				{
					((Estrato3725)MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(indice)).setNumeroArboles((int) Calculos.redondear(((Estrato3725)tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(indice)).getNumeroArboles()*coeficienteProrrateo,0));
					((Estrato3725)MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(indice)).setProduccionRecolectada((int)Calculos.redondear(((Estrato3725)tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(indice)).getProduccionRecolectada()*coeficienteProrrateo,0));
					((Estrato3725)MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(indice)).setArbolesRecolectadosTotalmente((int)Calculos.redondear(((Estrato3725)tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(indice)).getArbolesRecolectadosTotalmente()*coeficienteProrrateo,0));
				}
			}
		    else
			{	    		
	    		MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setPre((int)Calculos.redondear(tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getPre()*coeficienteProrrateo,0));
	    		MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setPrf((int)Calculos.redondear(tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getPrf()*coeficienteProrrateo,0));
	    		// For this type the no-sampling branch scales the total-parcel affected production
	    		// instead of the HC-affected one.
	    		MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setProduccionAfectadaTotalParcela((int)Calculos.redondear(tasacionAuxiliarCopia.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getProduccionAfectadaTotalParcela()*coeficienteProrrateo,0));
	    		tasacionIncluida.setPre(MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getPre());
	    		tasacionIncluida.setPrf(MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getPrf());
	    		tasacionIncluida.setKilosPerdidos((int)Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getPre()-MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getPrf(), 0));
			}
	    	// This type receives only the productive capacity; no previous-year insured production
	    	// is written.
	    	MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(tasacionIncluida.getCapacidadProductiva()==null?0:tasacionIncluida.getCapacidadProductiva().intValue());
			break;
		}
		
		// Recalculation runs only with sampling, between the scaling above and the read-back in
		// actualizarTasacionIncluida, which takes Pre, Prf and percentages from
		// MainApp.tasacionHC's summary.
		if(muestreoAbortado == 0 )
		{	
			// Volvemos a realizar todas las operaciones de la peritación con un modelo de tasación auxiliar
			FactoriaCalculos.getInstance().obtenerCalculo(Integer.valueOf(modelo),Integer.valueOf(muestreo),Integer.valueOf(calculo)).realizarCalculos();
		}
		// The sample type passed on is the constructor's muestreo code, so the risk switch follows
		// the same case as the switch above.
		actualizarTasacionIncluida(tasacionIncluida,Integer.parseInt(muestreo), produccionRealEsperadaAnterior);

	}

	/**
	 * Rebuilds the risk list of the sheet in MainApp.tasacionHC and of the included assessment
	 * from the base clone's risks. For each base risk it creates a new RiesgoTasar, picks each
	 * percentage from the sheet's summary according to the base risk's order fields, scales amount
	 * and affected production, copies codes and dates, and adds the same object to both lists.
	 * Finally it reads Pre, Prf and kilos lost back into the included assessment.
	 */
	private void actualizarTasacionIncluida(TasacionIncluidasHC tasacionIncluida, int tipoMuestreo, Integer produccionRealEsperadaAnterior){
		// Joins getDatosTasacionRiesgos() and the accessor fragment mapped to this.modelo with
		// dots.
		StringJoiner accesoDatosTasacionRiesgos = new StringJoiner(".");
		accesoDatosTasacionRiesgos.add("getDatosTasacionRiesgos()");
		accesoDatosTasacionRiesgos.add(Utils.stringNullCheck(ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION.get(this.modelo)));
		//Limpiamos la lista
		MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().clear();
		//Volvemos a construir la lista fijándonos en la tasacion original
		for(int i=0;i<tasacionHCAuxiliar.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size();i++)
    	{            		
    		// The base risk supplies the order fields, original damages, amount and dates; the new
    		// risk gets fresh nested objects so nothing is shared with the base except the date
    		// entries.
    		RiesgoTasar riesgoOriginal = (RiesgoTasar) tasacionHCAuxiliar.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i);
			RiesgoTasar riesgo = new RiesgoTasar();
			riesgo.setDatosTasacionRiesgos(new DatosTasacionRiesgos());
			riesgo.getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaFrutales(new DatosTasacionRiesgosDefinitivaFrutales());
			// The compensation/deduction code is copied unchanged for every sample type.
			riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setCodCompensacionDecuccion(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getCodCompensacionDecuccion());
    		// Order fields choose the source: -1 means the value is either 0 or kept from the base
    		// risk, and 0, 1, 2 and so on select which summary getter is read from the
    		// recalculated sheet.
    		switch (tipoMuestreo) {    		
			// One-affection: increments sit directly in the summary.
			case 18:
				// Validamos que campo del Incremento cogemos dependiendo del orden.
    			if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenIncremento()==-1)
     			{
     				// Order -1 sets the increment to 0.
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setIncremento(new BigDecimal(0));                   						
     			}
     			else if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenIncremento()==0)
     			{
     				// Order 0 reads the high-damage increment. A null gives 0; otherwise the value
     				// goes through Calculos.redondear with 2 places and is set to scale 2 with
     				// HALF_EVEN, so 7.5 becomes 7.50.
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setIncremento(
						(ClaseObjetoUtils.getValueFromNestedGetterMethod(
							MainApp.tasacionHC,
							"getMuestreo()."
									+ ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo)
									+ ".getResumenMuestreo().getIncrementoDaniosAltos()"
						) == null) ? new BigDecimal(0) : new BigDecimal(
							Calculos.redondear(
								((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(
									MainApp.tasacionHC,
									"getMuestreo()."
											+ ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
													.get(tipoMuestreo)
											+ ".getResumenMuestreo().getIncrementoDaniosAltos()"
								)).doubleValue(), 2
							)).setScale(2, RoundingMode.HALF_EVEN)
					);
     			}	            			
     			else
     			{
     				// Any order other than -1 or 0 reads the low-damage increment, with the same
     				// null and rounding handling.
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setIncremento(
						(ClaseObjetoUtils.getValueFromNestedGetterMethod(
							MainApp.tasacionHC,
							"getMuestreo()."
									+ ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo)
									+ ".getResumenMuestreo().getIncrementoDaniosBajos()"
						) == null) ? new BigDecimal(0) : new BigDecimal(
							Calculos.redondear(
								((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(
									MainApp.tasacionHC,
									"getMuestreo()."
											+ ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
													.get(tipoMuestreo)
											+ ".getResumenMuestreo().getIncrementoDaniosBajos()"
								)).doubleValue(), 2
							)).setScale(2, RoundingMode.HALF_EVEN)
					);
     			}
     			
     			//Afección Calidad
    			if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenAfeccionCanlidad()==-1)
     			{
     				// Quality affection is 0 for order -1; any other order reads the single
     				// summary value.
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setAfeccionCalidad(new BigDecimal(0));                   						
     			}
     			else
     			{
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setAfeccionCalidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getAfeccionCalidad()"))==null)?new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getAfeccionCalidad()"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));	            				
     			}
    			
    			//Afección Cantidad
    			if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenAfeccionCantidad()==-1)
     			{
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setAfeccionCantidad(new BigDecimal(0));                   						
     			}
     			else
     			{
     				// The quantity affection follows the same -1 versus any-other rule.
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setAfeccionCantidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getAfeccionCantidad()")) == null) ? new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getAfeccionCantidad()"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));	            				
     			}
     			
    			//Daño Calidad
    			if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenCalidad() == (-1))
     			{
     				// For damages, order -1 keeps the base risk's own value instead of zeroing it,
     				// unlike the affection fields above.
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCalidad(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getDanioCalidad());                   						
     			}
     			else
     			{
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCalidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCalidad()"))==null)?new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCalidad()"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));	            				
     			}
    			
     			//Daño Cantidad
     			if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenCantidad() == (-1))
     			{
     				// Quantity damage: -1 keeps the base value, 0 reads getDanioCantidad1 and any
     				// other order reads getDanioCantidad2.
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCantidad(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getDanioCantidad());                   						
     			}
     			else if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenCantidad() == (0))
     			{
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCantidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCantidad1()"))==null)?new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCantidad1()"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));	            				
     			}
     			else
     			{
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCantidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCantidad2()"))==null)?new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCantidad2()"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));	            				
     			}
     			
     			// Written again after the calculator run, so the summary ends with the included
     			// assessment's productive capacity and previous-year production; this runs once
     			// per risk with the same values.
     			MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductivaAnterior(tasacionIncluida.getCapacidadProductiva()==null?0:tasacionIncluida.getCapacidadProductiva().intValue());
 				MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAseguradaAnioAnterior(tasacionIncluida.getProduccionAseguradaAnteriorAnterior()==null?0:tasacionIncluida.getProduccionAseguradaAnteriorAnterior());
				break;
			// Double-affection: increments sit under getDatosIncrementos, and the orders can
			// select values per incident.
			case 19:
				if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenIncremento()==-1)
     			{
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setIncremento(new BigDecimal(0));                   						
     			}
     			else if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenIncremento()==0)
     			{
     				// Order 0 reads the high-damage increment from getDatosIncrementos; the null
     				// and 2-place rounding rule is the same as in type 18.
     				riesgo.getDatosTasacionRiesgos()
							.getDatosTasacionRiesgosDefinitivaFrutales()
							.setIncremento(
								(ClaseObjetoUtils.getValueFromNestedGetterMethod(
									MainApp.tasacionHC,
									"getMuestreo()."
											+ ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo)
											+ ".getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosAltos()"
								) == null) ? new BigDecimal(0) : new BigDecimal(
									Calculos.redondear(
										((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(
											MainApp.tasacionHC,
											"getMuestreo()."
													+ ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
															.get(tipoMuestreo)
													+ ".getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosAltos()"
										)).doubleValue(), 2
									)
								).setScale(2, RoundingMode.HALF_EVEN));
     			}	            			
     			else
     			{
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setIncremento(
						(ClaseObjetoUtils.getValueFromNestedGetterMethod(
							MainApp.tasacionHC,
							"getMuestreo()."
									+ ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo)
									+ ".getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosBajos()"
						) == null) ? new BigDecimal(0) : new BigDecimal(
							Calculos.redondear(
								((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(
									MainApp.tasacionHC,
									"getMuestreo()."
											+ ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
													.get(tipoMuestreo)
											+ ".getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosBajos()"
								)).doubleValue(), 2
							)).setScale(2, RoundingMode.HALF_EVEN)
					);
     			}
     			
     			//Afección Calidad
    			if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenAfeccionCanlidad()==-1)
     			{
     				// Quality affection maps -1 to 0, 0 to the first-incident value and 1 to the
     				// second-incident percentage; any other order leaves the field unset on the
     				// new risk.
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setAfeccionCalidad(new BigDecimal(0));                   						
     			}
				else if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenAfeccionCanlidad()==0)
	     		{
					riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setAfeccionCalidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getAfeccionCalidadSiniestro1()")) == null) ? new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getAfeccionCalidadSiniestro1()"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));	            				
	     		}
				else if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenAfeccionCanlidad()==1)
	     		{
					riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setAfeccionCalidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getPorcentajeAfeccionCalidad2Stro()")) == null) ? new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getPorcentajeAfeccionCalidad2Stro()"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));	            				
	     		}
    			
    			//Afección Cantidad
    			if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenAfeccionCantidad()==-1)
     			{
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setAfeccionCantidad(new BigDecimal(0));                   						
     			}
				else
	     		{
					// The quantity affection here has a single source, so any order except -1
					// reads it.
					riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setAfeccionCantidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getAfeccionCantidad()")) == null) ? new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getAfeccionCantidad()"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));	            				
	     		}
				
				//Daño Calidad
    			if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenCalidad() == (-1))
     			{
     				// Quality damage: -1 keeps the base value, 0 reads the incident-1 value and
     				// any other order reads the incident-2 value.
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCalidad(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getDanioCalidad());                   						
     			}
				else if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenCalidad() == (0))
	     		{
					riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCalidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCalidad2Siniestro1()")) == null) ? new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCalidad2Siniestro1()"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));	            				
	     		}
				else
	     		{
					riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCalidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCalidad2Siniestro2()")) == null) ? new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCalidad2Siniestro2()"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));	            				
	     		}
    			
     			//Daño Cantidad
     			if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenCantidad() == (-1))
     			{
     				// Quantity damage maps -1 to the base value and 0 to 3 to four different
     				// summary getters; an order above 3 leaves the field unset.
     				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCantidad(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getDanioCantidad());                   						
     			}
				else if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenCantidad() == (0))
	     		{
					riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCantidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCantidad1()")) == null) ? new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCantidad1()"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));	            				
	     		}
				else if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenCantidad() == (1))
	     		{
					riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCantidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCantidad2()")) == null) ? new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCantidad2()"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));	            				
	     		}
				else if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenCantidad() == (2))
	     		{
					riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCantidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCantidad2Siniestro1()")) == null) ? new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCantidad2Siniestro1()"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));	            				
	     		}
				else if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenCantidad() == (3))
	     		{
					riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCantidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCantidad2Siniestro2()")) == null) ? new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCantidad2Siniestro2()"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));	            				
	     		}
    			
    			
    			// As in type 18, the productive capacity and previous-year production are
    			// rewritten per risk after the calculator run.
    			MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(tasacionIncluida.getCapacidadProductiva()==null?0:tasacionIncluida.getCapacidadProductiva().intValue());
 				MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionSeguradaAnioAnterior(tasacionIncluida.getProduccionAseguradaAnteriorAnterior()==null?0:tasacionIncluida.getProduccionAseguradaAnteriorAnterior());
	            break;
			// Dried fruit: increment, quality affection and quality damage are always 0 for this
			// type.
			case 37:		
				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setIncremento(new BigDecimal(0));
				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setAfeccionCalidad(new BigDecimal(0));
	            //Afección Cantidad
				if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenAfeccionCantidad()!=null && riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenAfeccionCantidad()!=-1)
     			{
					// A null order is treated like -1 here, giving 0; any other order reads the
					// summary value with 2-place rounding.
					riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setAfeccionCantidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getAfeccionCantidad()")) == null) ? new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getAfeccionCantidad()"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));
				}
				else
				{
					riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setAfeccionCantidad(new BigDecimal(0));
				}
				//Daño Cantidad
     			if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenCantidad() !=null && riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenCantidad() != (-1))
	     		{
		     		// Only orders 0 and 1 have a source: 0 reads the summary's Danio value and 1
		     		// reads getDanioCantidad2. Orders 2 and above leave the field unset, while a
		     		// null or -1 order keeps the base risk's value.
		     		if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenCantidad() == (0))
		     		{
		     			riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCantidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanio()")) == null) ? new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanio"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));
		     		}
		     		else if(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getOrdenCantidad() == (1))
		     		{
		     			riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCantidad((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCantidad2()")) == null) ? new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getDanioCantidad2()"))).doubleValue(),2)).setScale(2,RoundingMode.HALF_EVEN));
		     		}
	     		}	    	
	    		else
		     			riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCantidad(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getDanioCantidad());
     			//Daño Calidad
				riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setDanioCalidad(new BigDecimal(0));
     			// Only productive capacity is rewritten for this type, matching the scaling step.
     			MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(tasacionIncluida.getCapacidadProductiva()==null?0:tasacionIncluida.getCapacidadProductiva().intValue());
				break;
			}
    		//Coeficiente extensión de garantías
    		riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setCoeficienteExtGarantias((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getCoeficienteExtGarantias()"))==null||ponerCoeficienteExtGarantiasACero(riesgoOriginal))?new BigDecimal(0):new BigDecimal(Calculos.redondear( ((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getCoeficienteExtGarantias()"))).doubleValue(), 2)).setScale(2,RoundingMode.HALF_EVEN));
    		//Estado de tasación
    		riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setEstadoTasacion(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getEstadoTasacion());        	
    		//Importe
         	double importec;
         	// A null amount counts as 0. The scaled amount is rounded to 2 places at scale 2: for
         	// example 1500.00 with coefficient 0.4 gives 600.00.
         	importec=riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getImporteCD()==null?0d:riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getImporteCD().doubleValue();
         	riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setImporteCD((new BigDecimal(Calculos.redondear(importec*coeficienteProrrateo,2))).setScale(2,RoundingMode.HALF_EVEN));
         	// Cogemos la producción afectada.	        	
     		int produccionAfectada = riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getProduccionAfectada()==null?0:riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getProduccionAfectada();
     		// Affected production is the base risk's value times the coefficient, rounded to 0
     		// places: 2000 with 0.25 gives 500.
     		riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setProduccionAfectada((int)Calculos.redondear(produccionAfectada*coeficienteProrrateo,0));
     		// The affected surface is not scaled; it is the included assessment's real surface
     		// rounded to 2 places, or 0 when missing.
     		double superficieAfectada = tasacionIncluida.getSuperficieReal()==null?0:Calculos.redondear(tasacionIncluida.getSuperficieReal().doubleValue(), 2);
     		riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setSuperficieAfectada(agro.tasclient.utils.Calculos.redondearBigdecimal(new BigDecimal(superficieAfectada), 2));					        	       
     		//Asociamos el código y el descriptivo
    		riesgo.setCodigo(riesgoOriginal.getCodigo());
    		riesgo.setDescriptivo(riesgoOriginal.getDescriptivo());
    		//Fecha de ocurrencia
    		List<FechaOcurrencia> fecha = new ArrayList<FechaOcurrencia>();    		
         	// The date list is new, but it holds the same FechaOcurrencia objects as the base
         	// risk.
         	for (FechaOcurrencia fechaOcurrencia: riesgoOriginal.getFechasOcurrencia().getFechaOcurrencia())
			{
         		fecha.add(fechaOcurrencia);
			}
    		// A fresh FechasOcurrencia container keeps the new risk's dates list apart from the
    		// base risk's list.
    		riesgo.setFechasOcurrencia(new FechasOcurrencia());
         	riesgo.getFechasOcurrencia().getFechaOcurrencia().addAll(fecha);	
			
         	//Incluimos el riesgo a la lista de riesgos de la HC conjunta
			tasacionIncluida.getRiesgosPeritacion().getRiesgoTasar().add(riesgo);	
    		// The same RiesgoTasar object goes into both the included assessment and the sheet HC,
    		// so a later change through either list is seen in both.
    		MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().add(riesgo);
    	}
		// Pairs with the zeroing in distribuirMuestreo: a non-zero previous expected production,
		// for types other than 19, sets the summary's Pre, Prf and kilosPerdidos to 0 before they
		// are read back.
		if(tipoMuestreo!=19)
		{
			if(produccionRealEsperadaAnterior!=null && produccionRealEsperadaAnterior!=0)
			{
				// The properties are set through ClaseObjetoUtils.setterMethodInvocation on the
				// summary object found by the type's accessor path.
				ClaseObjetoUtils.setterMethodInvocation(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo()")), "Pre",0);
				ClaseObjetoUtils.setterMethodInvocation(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo()")), "Prf",0);
				ClaseObjetoUtils.setterMethodInvocation(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo()")), "kilosPerdidos",0);
			}
		}
		// Pre and Prf are read back from the sheet's summary after any calculation and zeroing;
		// the casts need non-null Integer values, or a NullPointerException is thrown.
		tasacionIncluida.setPre((int)Calculos.redondear(((Integer)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getPre()"))).intValue(),0));
    	tasacionIncluida.setPrf((int)Calculos.redondear(((Integer)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo()."+ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(tipoMuestreo).concat(".getResumenMuestreo().getPrf()"))).intValue(),0));
     	// Kilos lost are recomputed from the stored values, overwriting any set during scaling:
     	// Pre 3000 and Prf 2100 give 900.
     	tasacionIncluida.setKilosPerdidos(tasacionIncluida.getPre() - tasacionIncluida.getPrf()); 	
	}
	
	//Realizamos las comprobaciones necesarias para delimitar el valor del coeficiente extGarantías en el servicio.
	private boolean ponerCoeficienteExtGarantiasACero(RiesgoTasar riesgoOriginal) {
		// Returns true, which means the coefficient becomes 0, unless the risk code is in
		// listaRiesgosPenalizacion and its assessment state starts with 63. The coefficient is
		// also 0 whenever the summary value is null.
		boolean poner = true;
		// Needs listaRiesgosPenalizacion to be loaded by distribuirMuestreo first; called outside
		// that flow, the field is null and this throws NullPointerException.
		if(listaRiesgosPenalizacion.contains(riesgoOriginal.getCodigo()))
		{			
			if(esEstadoTasacion63(riesgoOriginal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().getEstadoTasacion()))
				poner = false;			
		}
		return poner;		
	}
	
	/**
	 * Tests whether the text before the first hyphen, trimmed, is exactly "63". "63 - X" gives
	 * true, while "630", "6-3", a blank string and null give false.
	 */
	private boolean esEstadoTasacion63(String estadoTasacion) {
		boolean esEstadoTasacion63 = false;
		// The blank check comes first so that a null state short-circuits before split is called.
		if(!StringUtils.isBlank(estadoTasacion) && estadoTasacion.split("-")[0].trim().equals("63"))
			esEstadoTasacion63 = true;
		return esEstadoTasacion63;
	}

}
