/*
 * Splits a joint definitive citrus appraisal held in MainApp.tasacionHC across the
 * TasacionIncluidasHC entries of MainApp.tasacionHCConjunta, scaling its figures by a per-hoja
 * prorrateo coefficient. The public distribuirMuestreo snapshots the joint tasacion and loads the
 * penalization risk codes. It then, for each included entry, points MainApp.tasacionHC at that
 * hoja's stored tasacion, grafts a fresh copy of the joint peritacion and muestreo onto it, scales
 * the counts and optionally runs the factory calculation. actualizarTasacionIncluida then rebuilds
 * the risk list from the joint risks. The private methods depend on tasacionHCAuxiliar,
 * listaRiesgosPenalizacion and the coeficienteProrrateo field being set first by the public
 * method, which finally restores the joint tasacion into MainApp.tasacionHC.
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
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaCitricos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.Estrato26X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.Estrato25X;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementacion de la interfaz DistribuirMuestreo para el tipo de muestreo Definitiva
 */
public class DistribucionMuestreoCitricosDefinitiva implements DistribuirMuestreo {
	
	private String hojaCampo = "";
	private String modelo = "";
	private String muestreo = "";
	private String calculo = "";
	/**
	 * Factor of the hoja being processed, overwritten by the public method before each private
	 * call, so the private methods read it from here rather than take it as a parameter; for
	 * example 0.25 turns a joint figure of 1200 into 300.
	 */
	private double coeficienteProrrateo = 0;
	/**
	 * Snapshot of the joint tasacion taken at the start of a run; each hoja gets a fresh clone of
	 * it, its risks are the source for every rebuilt RiesgoTasar, and a clone of it is put back
	 * into MainApp.tasacionHC at the end, after which the field is reset to null.
	 */
	private TasacionHC tasacionHCAuxiliar = null;
	/**
	 * Risk codes loaded once per run and read by ponerCoeficienteExtGarantiasACero; it is null
	 * until the public distribuirMuestreo has run, so the private helpers must not be called
	 * before it.
	 */
	private List<String> listaRiesgosPenalizacion = null;
	/**
	 * modelo, muestreo and calculo are numeric codes kept as strings; they are later parsed with
	 * Integer.parseInt or Integer.valueOf, so non-numeric text throws NumberFormatException, and
	 * muestreo must be 25 or 26 for any scaling to happen.
	 */
	public DistribucionMuestreoCitricosDefinitiva(String hojaCampo, String modelo,
			String muestreo,String calculo) {

		this.hojaCampo = hojaCampo;
		this.modelo = modelo;
		this.muestreo = muestreo;
		this.calculo = calculo;
	}

	/**
	 * Drives the whole split: the map is keyed by each included hoja's getHojaCampo value, and
	 * each entry is processed in list order, with its result written back into
	 * MainApp.listTasacionesIncluidas.
	 */
	@Override
	public void distribuirMuestreo(HashMap<Integer, Double> coeficienteProrrateo) throws Exception {

		// The snapshot must be taken before the loop because every iteration repoints
		// MainApp.tasacionHC at a different hoja's tasacion.
		tasacionHCAuxiliar = (TasacionHC) Utils.clone(MainApp.tasacionHC);
		// The penalization codes depend only on the joint tasacion's plan and linea, so they are
		// fetched once here instead of once per hoja.
		listaRiesgosPenalizacion = new HojaCampoService()
				.obtenerRiesgosPenalizacion(MainApp.tasacionHC.getIdentificador().getPlan(),MainApp.tasacionHC.getCabecera().getLinea(),9);
		
		for (int i = 0; i < MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().size(); i++) {

			TasacionIncluidasHC tasacionIncluidasHC = MainApp.tasacionHCConjunta.getTasacionesIncluidasHC()
					.getTasacionIncluidasHC().get(i);
			// Clearing first means a repeated run does not pile up duplicates, since
			// actualizarTasacionIncluida appends one new RiesgoTasar per joint risk.
			tasacionIncluidasHC.getRiesgosPeritacion().getRiesgoTasar().clear();
			// Every included hoja must have an entry in the map; Map.get returns null for a
			// missing key and unboxing it into the double field throws NullPointerException.
			this.coeficienteProrrateo = coeficienteProrrateo.get(tasacionIncluidasHC.getHojaCampo());
			tasacionIncluidasHC.setFactorProrrateo(this.coeficienteProrrateo);
			// The coefficient field has to be assigned above before this call, because both
			// private methods read it directly.
			distribuirMuestreo(tasacionIncluidasHC, modelo, muestreo,calculo);
			// After the private call MainApp.tasacionHC is the hoja's own tasacion object, now
			// carrying the scaled peritacion, muestreo and rebuilt risks, and it is stored back
			// under the same key.
			MainApp.listTasacionesIncluidas.put(tasacionIncluidasHC.getHojaCampo(), MainApp.tasacionHC);

		}
		// A clone of the snapshot, not the snapshot itself, becomes the joint tasacion again, so
		// MainApp ends the run with an object that none of the per-hoja work has touched.
		MainApp.tasacionHC = (TasacionHC) Utils.clone(tasacionHCAuxiliar);
		tasacionHCAuxiliar = null;
	}

	/**
	 * Prepares one hoja: loads its stored tasacion into MainApp.tasacionHC, gives it the joint
	 * peritacion and muestreo, and scales units and either the per-estrato counts or the resumen
	 * totals by coeficienteProrrateo. It then runs the calculation when there is sampling and
	 * hands the result to actualizarTasacionIncluida.
	 */
	private void distribuirMuestreo(TasacionIncluidasHC tasacionIncluidasHC, String modelo, String muestreo,
			String calculo) throws Exception {

		// A fresh clone per hoja keeps the scaling from compounding: with a joint count of 1000
		// and factors 0.3 and 0.7 the two hojas get 300 and 700, not 0.7 of an already scaled 300.
		TasacionHC aux = (TasacionHC) Utils.clone(tasacionHCAuxiliar);
		// Se carga la tasacion para trabajar con ella en cada una de las
		// iteraciones y se realizan las operaciones necesarias

		MainApp.tasacionHC = null;
		// The hoja's tasacion must already be in listTasacionesIncluidas; if the lookup returns
		// null the next line throws NullPointerException.
		MainApp.tasacionHC = MainApp.listTasacionesIncluidas.get(tasacionIncluidasHC.getHojaCampo());
		MainApp.tasacionHC.getCabecera().setModelo(aux.getCabecera().getModelo());
		// The hoja's cabecera is marked with mode "C" and takes modelo and tipoTrabajoServidor
		// from the joint copy.
		MainApp.tasacionHC.getCabecera().setModoPeritacion("C");
		MainApp.tasacionHC.getIdentificador().setTipoTrabajoServidor(aux.getIdentificador().getTipoTrabajoServidor());

		// MainApp.tasacionHC now shares the peritacion and muestreo objects of aux, so the scaling
		// below reads a value from aux and writes it back into the same object exactly once per
		// hoja.
		MainApp.tasacionHC.setPeritacion(aux.getPeritacion());
		MainApp.tasacionHC.setMuestreo(aux.getMuestreo());
		// Units are scaled from the joint tasacion and rounded to a whole number, for example 1200
		// units with factor 0.25 give 300.
		if (MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() != null && 
				MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor() != null) {

			MainApp.tasacionHC
			.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales()
			.setValor((long) (Calculos.redondear(MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor()
					* coeficienteProrrateo, 0)));
			
		}
		else {
			
			// With no joint unit count the hoja's count is set to 0 rather than left empty.
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor(0L);
		}
		
		// The scaled unit count is also recorded on the inclusion entry itself.
		tasacionIncluidasHC.setNumeroUnidades(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion()
				.getNumUnidReales().getValor());

		// Surface is not prorrated: each hoja keeps the real surface held on its inclusion entry.
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().setValor(tasacionIncluidasHC.getSuperficieReal());

		// Se comprueba el tipo de muestreo para realizar las operaciones
		boolean conMuestreo = (StringUtils.isBlank(aux.getPeritacion()
				.getMuestroElegido().getConMuestreo()) || aux.getPeritacion().getMuestroElegido().getConMuestreo().contains("N"))?false:true;
		
		// Stays 0 for muestreo type 26; for other types it captures the previous-visit value
		// before it is cleared, and actualizarTasacionIncluida uses it to decide whether Pre, Prf
		// and kilosPerdidos are zeroed.
		Integer preAnterior = 0;
		// The type is read from the joint snapshot, not from the muestreo string field used by the
		// switch below.
		if(tasacionHCAuxiliar.getPeritacion().getTipoMuestreo().intValue() != 26 ) {
			// The getter path is built from the LISTADO_METODOS_ACCESO_MUESTREO entry for the type
			// and resolved reflectively; the result is cast to Integer and may be null.
			preAnterior = (Integer) ClaseObjetoUtils.getValueFromNestedGetterMethod(
					MainApp.tasacionHC,
					"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
							.get(MainApp.tasacionHC.getPeritacion().getTipoMuestreo()).concat(".getResumenMuestreo().getDatosVisitasAnteriores().getPreAnterior()"));
			//Si el resultado es distinto de 0 se setea PreAnterior a 0 despues de que lo hayamos recogido para las siguientes parcelas
			if(preAnterior != null && preAnterior != 0 ) {
				// The value was already captured in the local variable, so zeroing the field here
				// does not lose it for the later decision.
				ClaseObjetoUtils.setterMethodInvocation(
						ClaseObjetoUtils.getValueFromNestedGetterMethod(
								MainApp.tasacionHC,
								"getMuestreo()."
										+ ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
												.get(MainApp.tasacionHC.getPeritacion().getTipoMuestreo())
												.concat(".getResumenMuestreo().getDatosVisitasAnteriores()")),
						"preAnterior", 0);
			}
		}

		// conMuestreo is false when the chosen sampling flag is blank or contains "N" and true
		// otherwise, so "S" means sampling. A muestreo code other than 25 or 26 matches no case
		// and nothing is scaled.
		switch (Integer.parseInt(muestreo)) {
		case 25:

			// With sampling, the raw per-estrato counts are scaled and the totals are left to the
			// factory calculation run further down.
			if (conMuestreo ) {
				// Both estrato lists must hold at least NUM_ESTRATOS entries, or get(j) throws
				// IndexOutOfBoundsException; each of the three counts is multiplied by the factor
				// and rounded to an int.
				for (int j = 0; j < NUM_ESTRATOS; j++) {
					((Estrato25X) MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion()
							.getEstrato().get(j))
							.setNumeroArboles((int) (Calculos
									.redondear(((Estrato25X) aux.getMuestreo()
											.getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(j))
													.getNumeroArboles() * coeficienteProrrateo, 0)));
					((Estrato25X) MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion()
							.getEstrato().get(j))
							.setProduccionRecolectada((int) (Calculos
									.redondear(((Estrato25X) aux.getMuestreo()
											.getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(j))
													.getProduccionRecolectada() * coeficienteProrrateo, 0)));
					((Estrato25X) MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion()
							.getEstrato().get(j))
							.setArbolesRecolectadosTotalmente((int) (Calculos
									.redondear(((Estrato25X) aux.getMuestreo()
											.getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(j))
													.getArbolesRecolectadosTotalmente() * coeficienteProrrateo, 0)));

				}
			} else {
				// Without sampling the resumen totals are scaled directly. With Pre 10000, Prf
				// 4000 and factor 0.3 the hoja gets Pre 3000 and Prf 1200.
				MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
						.setPre((int) (Calculos.redondear(
								aux.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre()
										* coeficienteProrrateo,
								0)));

				MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
						.setPrf((int) (Calculos.redondear(
								aux.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPrf()
										* coeficienteProrrateo,
								0)));

				MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
						.setProduccionAfectadaHCParcela((int) (Calculos
								.redondear(aux.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion()
										.getResumenMuestreo().getProduccionAfectadaHCParcela() * coeficienteProrrateo, 0)));

				// The scaled Pre and Prf are copied onto the inclusion entry so it carries the
				// hoja's share.
				tasacionIncluidasHC
						.setPre(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre());
				tasacionIncluidasHC
						.setPrf(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPrf());
				// Kilos lost are Pre minus Prf of the scaled values, so 3000 and 1200 give 1800.
				tasacionIncluidasHC.setKilosPerdidos(
						(int) Calculos.redondear(MainApp.tasacionHC.getMuestreo()
										.getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre()
										- MainApp.tasacionHC.getMuestreo()
												.getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPrf(),
								0));

			}

			// The prior-year insured production comes from the inclusion entry unscaled, with null
			// treated as 0.
			MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAseguradaAnioAnterior(
					tasacionIncluidasHC.getProduccionAseguradaAnteriorAnterior() == null ? 0
							: tasacionIncluidasHC.getProduccionAseguradaAnteriorAnterior());
			
			// Previous productive capacity also comes from the inclusion entry, truncated to int,
			// with null treated as 0.
			MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
			.getDatosVisitasAnteriores().setCapacidadProductivaAnterior(
					tasacionIncluidasHC.getCapacidadProductiva() == null ? 0 : tasacionIncluidasHC.getCapacidadProductiva().intValue());

			break;
		// Same steps as case 25 on the doble afeccion muestreo, whose resumen uses the setters
		// setProduccionSeguradaAnioAnterior and setCapacidadProductiva.
		case 26:

			if (conMuestreo) {

				// Scales the same three per-estrato counts as case 25, over the same NUM_ESTRATOS
				// entries.
				for (int j = 0; j < NUM_ESTRATOS; j++) {
					((Estrato26X) MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion()
							.getEstrato().get(j))
							.setNumeroArboles((int) (Calculos
									.redondear(((Estrato26X) aux.getMuestreo()
											.getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(j))
													.getNumeroArboles() * coeficienteProrrateo, 0)));
					((Estrato26X) MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion()
							.getEstrato().get(j))
							.setProduccionRecolectada((int) (Calculos
									.redondear(((Estrato26X) aux.getMuestreo()
											.getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(j))
													.getProduccionRecolectada() * coeficienteProrrateo, 0)));
					((Estrato26X) MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion()
							.getEstrato().get(j))
							.setArbolesRecolectadosTotalmente((int) (Calculos
									.redondear(((Estrato26X) aux.getMuestreo()
											.getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(j))
													.getArbolesRecolectadosTotalmente() * coeficienteProrrateo, 0)));

				}
			} else {
				// Without sampling, Pre, Prf and produccionAfectadaHCParcela are scaled and
				// rounded as in case 25.
				MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo()
						.setPre((int) (Calculos.redondear(
								aux.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre()
										* coeficienteProrrateo,
								0)));

				MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo()
						.setPrf((int) (Calculos.redondear(
								aux.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPrf()
										* coeficienteProrrateo,
								0)));

				MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo()
						.setProduccionAfectadaHCParcela((int) (Calculos
								.redondear(aux.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion()
										.getResumenMuestreo().getProduccionAfectadaHCParcela() * coeficienteProrrateo, 0)));

				// Copies the scaled Pre and Prf onto the inclusion entry.
				tasacionIncluidasHC
						.setPre(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre());
				tasacionIncluidasHC
						.setPrf(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPrf());
				// Kilos lost are again scaled Pre minus scaled Prf.
				tasacionIncluidasHC
						.setKilosPerdidos((int) Calculos.redondear(MainApp.tasacionHC.getMuestreo()
								.getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre()
								- MainApp.tasacionHC.getMuestreo()
										.getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPrf(),
										0));

			}
			// Prior-year insured production is copied unscaled from the inclusion entry, null
			// becoming 0.
			MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionSeguradaAnioAnterior(
					tasacionIncluidasHC.getProduccionAseguradaAnteriorAnterior() == null ? 0
							: tasacionIncluidasHC.getProduccionAseguradaAnteriorAnterior());
			
			// Capacity is copied from the inclusion entry as an int, null becoming 0.
			MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo()
			.getDatosVisitasAnteriores().setCapacidadProductiva(
					tasacionIncluidasHC.getCapacidadProductiva() == null ? 0 : tasacionIncluidasHC.getCapacidadProductiva().intValue());

			
			break;
		}

		// Only the sampled path runs the calculation chosen by modelo, muestreo and calculo; the
		// unsampled path already has its scaled resumen totals.
		if (conMuestreo) {
			// Calculamos la peritación de cada temporero con sus datos en
			// concreto
			FactoriaCalculos.getInstance().obtenerCalculo(Integer.valueOf(modelo),
					Integer.valueOf(muestreo), Integer.valueOf(calculo)).realizarCalculos();
		}

		// Pasamos el resultado de la peritación individual al objeto
		// tasacionIncluidasHC
		actualizarTasacionIncluida(tasacionIncluidasHC, Integer.parseInt(muestreo),preAnterior);
	
		aux = null;
	}

	/**
	 * Rebuilds the hoja's risks from the joint snapshot's risks. Each value is taken either from
	 * the joint risk, from the hoja's resumen read reflectively according to that risk's orden
	 * field, or scaled by coeficienteProrrateo. Every new RiesgoTasar is attached to both the
	 * inclusion entry and MainApp.tasacionHC. Finally Pre, Prf and kilosPerdidos are copied onto
	 * the inclusion entry, zeroed first when preAnterior was non-zero for types other than 26.
	 */
	private void actualizarTasacionIncluida(TasacionIncluidasHC tasacionIncluidasHC, int muestreo, Integer preAnterior) {
		StringJoiner datosTasacionRiesgos = new StringJoiner(".");
		datosTasacionRiesgos.add("getDatosTasacionRiesgos()");
		datosTasacionRiesgos.add(Utils.stringNullCheck(ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION.get(modelo)));

		// This list belongs to the peritacion grafted from this hoja's clone, so clearing it
		// leaves the snapshot's risks in tasacionHCAuxiliar intact for the loop below.
		MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().clear();
		// One new risk is produced per joint risk, in the same order.
		for (int i = 0; i < tasacionHCAuxiliar.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size(); i++) {

			RiesgoTasar riesgo = tasacionHCAuxiliar.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i);
			// Each risk gets its own new object tree, so no data container is shared with the
			// joint risk.
			RiesgoTasar riesgoTasar = new RiesgoTasar();
			riesgoTasar.setDatosTasacionRiesgos(new DatosTasacionRiesgos());
			riesgoTasar.getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaCitricos(new DatosTasacionRiesgosDefinitivaCitricos());
			// Cod Compensacion
			riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos()
					.setCodCompensacionDecuccion(
							riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getCodCompensacionDecuccion());
			// The int parameter shadows the String field of the same name and is autoboxed as the
			// key for the access-method map.
			switch (muestreo) {

			case 25:
				
				// The orden fields decide the source: -1 means a value of 0, otherwise the value
				// is read from the resumen; a null orden throws NullPointerException on intValue.
				if (riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenIncremento().intValue() == -1) {
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setIncremento(new BigDecimal(0));
				} else {

					// A null resumen value becomes 0. Otherwise it is rounded with
					// Calculos.redondear to 2 places and setScale(2, HALF_EVEN) pins the scale,
					// which is needed because new BigDecimal(double) keeps the double's full
					// binary expansion.
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos()
									.setIncremento(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
											"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getIncrementoDanios()")) == null ? new BigDecimal(0)
											: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
													"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getIncrementoDanios()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));
				}

				// Calidad afeccion follows the same rule: -1 gives 0, any other orden reads
				// getAfeccionCalidad.
				if (riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenAfeccionCanlidad().intValue() == -1) {
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setAfeccionCalidad(new BigDecimal(0));
				} else {

					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setAfeccionCalidad(ClaseObjetoUtils
							.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
											.get(muestreo).concat(".getResumenMuestreo().getAfeccionCalidad()")) == null ? new BigDecimal(0)
											: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
													"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
													.get(muestreo).concat(".getResumenMuestreo().getAfeccionCalidad()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));
				}

				// Cantidad afeccion: -1 gives 0, any other orden reads getAfeccionCantidad.
				if (riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenAfeccionCantidad().intValue() == -1) {
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setAfeccionCantidad(new BigDecimal(0));
				} else {

					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setAfeccionCantidad(ClaseObjetoUtils
							.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
											.get(muestreo).concat(".getResumenMuestreo().getAfeccionCantidad()")) == null ? new BigDecimal(0)
													: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
															"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
															.get(muestreo).concat(".getResumenMuestreo().getAfeccionCantidad()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));
				}

				// Unlike the afeccion fields, -1 here keeps the joint risk's own danioCalidad
				// instead of 0.
				if (riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenCalidad().intValue() == -1) {
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setDanioCalidad(riesgo
							.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getDanioCalidad());
				} else {
					
					 riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setDanioCalidad(ClaseObjetoUtils
							.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
											.get(muestreo).concat(".getResumenMuestreo().getDanioCalidad()")) == null ? new BigDecimal(0)
													: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
															"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
															.get(muestreo).concat(".getResumenMuestreo().getDanioCalidad()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));

				}

				// For danioCantidad, -1 keeps the joint value, 0 reads getDanioCantidad1 and any
				// other orden reads getDanioCantidad2.
				if (riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenCantidad().intValue() == -1) {
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setDanioCantidad(riesgo
							.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getDanioCantidad());

				} else if (riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenCantidad().intValue() == 0) {

					// Orden 0 takes the first quantity damage from the resumen, null becoming 0.
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setDanioCantidad(ClaseObjetoUtils
							.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
											.get(muestreo).concat(".getResumenMuestreo().getDanioCantidad1()")) == null ? new BigDecimal(0)
													: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
															"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
															.get(muestreo).concat(".getResumenMuestreo().getDanioCantidad1()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));

				} else {
					
					// Every orden other than -1 and 0 lands here and uses the second quantity
					// damage.
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setDanioCantidad(ClaseObjetoUtils
							.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
											.get(muestreo).concat(".getResumenMuestreo().getDanioCantidad2()")) == null ? new BigDecimal(0)
													: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
															"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
															.get(muestreo).concat(".getResumenMuestreo().getDanioCantidad2()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));

									
					
				}
				
			
				// Written again after the calculation, once for each risk; the values are the same
				// unscaled inclusion data set before the calculation.
				MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.getDatosVisitasAnteriores().setCapacidadProductivaAnterior(
						tasacionIncluidasHC.getCapacidadProductiva() == null ? 0
								: tasacionIncluidasHC.getCapacidadProductiva().intValue());
				// Prior-year insured production is restored from the inclusion entry, null
				// becoming 0.
				MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAseguradaAnioAnterior(
						tasacionIncluidasHC.getProduccionAseguradaAnteriorAnterior() == null ? 0
								: tasacionIncluidasHC.getProduccionAseguradaAnteriorAnterior());
					break;
				
			case 26:
				
				// Doble afeccion has more orden values: -1 gives 0, 0 the total increment, 1 the
				// first siniestro, and any other value the second.
				if (riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenIncremento().intValue() == -1) {
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setIncremento(new BigDecimal(0));
				} else if(riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenIncremento() == 0) {
					// Reads the total damage increment from the resumen's getDatosIncrementos,
					// null becoming 0, with the same 2-place rounding.
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos()
									.setIncremento(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
											"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosTotal()")) == null ? new BigDecimal(0)
											: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
													"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosTotal()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));
				} else if(riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenIncremento().intValue()  == 1) {
					//getIncrementoDaniosSiniestro1
					
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos()
					.setIncremento(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
							"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosSiniestro1()")) == null ? new BigDecimal(0)
							: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosSiniestro1()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));
					
				} else {//getIncrementoDaniosSiniestro2
					
					// Any orden other than -1, 0 or 1 uses the second siniestro increment.
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos()
					.setIncremento(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
							"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosSiniestro2()")) == null ? new BigDecimal(0)
							: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo).concat(".getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosSiniestro2()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));
				
				}


				// For calidad afeccion, -1 gives 0, 0 reads getAfeccionCalidadSiniestro1 and 1
				// reads getPorcentajeAfeccionCalidad2Stro; for other orden values no branch
				// matches and afeccionCalidad stays unset.
				if (riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenAfeccionCanlidad().intValue() == -1) {
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setAfeccionCalidad(new BigDecimal(0));
				} else if(riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenAfeccionCanlidad().intValue() == 0) {
					// Orden 0 takes the first siniestro's calidad afeccion, null becoming 0.
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setAfeccionCalidad(ClaseObjetoUtils
							.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
											.get(muestreo).concat(".getResumenMuestreo().getAfeccionCalidadSiniestro1()")) == null ? new BigDecimal(0)
													: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
															"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
															.get(muestreo).concat(".getResumenMuestreo().getAfeccionCalidadSiniestro1()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));
				} else if(riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenAfeccionCanlidad().intValue() == 1) {

					// Orden 1 takes the percentage calidad afeccion of the second siniestro, null
					// becoming 0.
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setAfeccionCalidad(ClaseObjetoUtils
							.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
											.get(muestreo).concat(".getResumenMuestreo().getPorcentajeAfeccionCalidad2Stro()")) == null ? new BigDecimal(0)
													: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
															"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
															.get(muestreo).concat(".getResumenMuestreo().getPorcentajeAfeccionCalidad2Stro()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));
					
				}

				// Cantidad afeccion does not split by siniestro: -1 gives 0, anything else reads
				// getAfeccionCantidad.
				if (riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenAfeccionCantidad().intValue() == -1) {
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setAfeccionCantidad(new BigDecimal(0));
				} else {

					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setAfeccionCantidad(ClaseObjetoUtils
							.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
											.get(muestreo).concat(".getResumenMuestreo().getAfeccionCantidad()")) == null ? new BigDecimal(0)
													: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
															"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
															.get(muestreo).concat(".getResumenMuestreo().getAfeccionCantidad()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));
				}

				// For danioCalidad, -1 keeps the joint value, 0 reads getDanioCalidad2Siniestro1
				// and any other orden reads getDanioCalidad2Siniestro2.
				if (riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenCalidad().intValue() == -1) {
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setDanioCalidad(riesgo
							.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getDanioCalidad());
				} else if(riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenCalidad().intValue() == 0) {
					// Orden 0 takes the first siniestro's calidad damage.
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setDanioCalidad(ClaseObjetoUtils
							.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
											.get(muestreo).concat(".getResumenMuestreo().getDanioCalidad2Siniestro1()")) == null ? new BigDecimal(0)
													: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
															"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
															.get(muestreo).concat(".getResumenMuestreo().getDanioCalidad2Siniestro1()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));
				} else {

					// Any orden other than -1 and 0 takes the second siniestro's calidad damage.
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setDanioCalidad(ClaseObjetoUtils
							.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
											.get(muestreo).concat(".getResumenMuestreo().getDanioCalidad2Siniestro2()")) == null ? new BigDecimal(0)
													: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
															"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
															.get(muestreo).concat(".getResumenMuestreo().getDanioCalidad2Siniestro2()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));
				}


				// danioCantidad maps -1 to the joint value and orden 0 to 3 to four resumen
				// getters in turn; for any other orden no branch matches and it stays unset.
				if (riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenCantidad().intValue() == -1) {
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setDanioCantidad(riesgo
							.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getDanioCantidad());

				} else if(riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenCantidad().intValue() == 0) {
					
					// Orden 0 reads getDanioCantidad1.
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setDanioCantidad(ClaseObjetoUtils
							.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
											.get(muestreo).concat(".getResumenMuestreo().getDanioCantidad1()")) == null ? new BigDecimal(0)
													: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
															"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
															.get(muestreo).concat(".getResumenMuestreo().getDanioCantidad1()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));
				} else  if(riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenCantidad().intValue() == 1) {

					// Orden 1 reads getDanioCantidad2; orden 2 and 3 below read the two
					// per-siniestro variants.
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setDanioCantidad(ClaseObjetoUtils
							.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
											.get(muestreo).concat(".getResumenMuestreo().getDanioCantidad2()")) == null ? new BigDecimal(0)
													: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
															"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
															.get(muestreo).concat(".getResumenMuestreo().getDanioCantidad2()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));
					
				} else  if(riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenCantidad().intValue() == 2) {
					//getDanioCantidad2Siniestro1
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setDanioCantidad(ClaseObjetoUtils
							.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
											.get(muestreo).concat(".getResumenMuestreo().getDanioCantidad2Siniestro1()")) == null ? new BigDecimal(0)
													: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
															"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
															.get(muestreo).concat(".getResumenMuestreo().getDanioCantidad2Siniestro1()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));
					
					
				} else if(riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getOrdenCantidad().intValue() == 3) {
					
					//getDanioCantidad2Siniestro2
					riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setDanioCantidad(ClaseObjetoUtils
							.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
											.get(muestreo).concat(".getResumenMuestreo().getDanioCantidad2Siniestro2()")) == null ? new BigDecimal(0)
													: new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
															"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
															.get(muestreo).concat(".getResumenMuestreo().getDanioCantidad2Siniestro2()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));
				
				}
			
				// As in case 25, the capacity and prior-year production are rewritten from the
				// inclusion entry after the calculation, null becoming 0.
				MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo()
				.getDatosVisitasAnteriores().setCapacidadProductiva(
						tasacionIncluidasHC.getCapacidadProductiva() == null ? 0
								: tasacionIncluidasHC.getCapacidadProductiva().intValue());
			
				// Prior-year insured production for doble afeccion, null becoming 0.
				MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionSeguradaAnioAnterior(
						tasacionIncluidasHC.getProduccionAseguradaAnteriorAnterior() == null ? 0
								: tasacionIncluidasHC.getProduccionAseguradaAnteriorAnterior());

				break;
			}

			// The coefficient is 0 when the resumen has none, and also when
			// ponerCoeficienteExtGarantiasACero says so. The rounded resumen value is kept only
			// for a joint risk whose code is in the penalization list and whose estado starts with
			// "63".
			riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos()
					.setCoeficienteExtGarantias(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
							"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo)
							.concat(".getResumenMuestreo().getCoeficienteExtGarantias()")) != null? ponerCoeficienteExtGarantiasACero(riesgo)?new BigDecimal(0):new BigDecimal(Calculos.redondear(((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
									"getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
									.get(muestreo).concat(".getResumenMuestreo().getCoeficienteExtGarantias()"))).doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN)
							
							
									: new BigDecimal(0));

			
			// Recoleccion coefficient comes from the joint risk unscaled, rounded to 2 places,
			// null becoming 0.
			riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setCoeficienteRecoleccion(riesgo
					.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getCoeficienteRecoleccion() == null? new BigDecimal(0) : new BigDecimal(Calculos.redondear(
							riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getCoeficienteRecoleccion().doubleValue(), 2)).setScale(2, RoundingMode.HALF_EVEN));
			// The joint risk's estado is copied as is.
			riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setEstadoTasacion(riesgo
					.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getEstadoTasacion());

			// importeCD is money, so it is scaled and kept to 2 places: 1500.00 with factor 0.4
			// gives 600.00; null counts as 0.
			double importeCD = riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getImporteCD() == null? 0: riesgo
					.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getImporteCD().doubleValue();
			riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setImporteCD(new BigDecimal(Calculos.redondear(
					importeCD * coeficienteProrrateo, 2)).setScale(2, RoundingMode.HALF_EVEN));
			// Affected production is scaled and rounded to a whole int, null counting as 0.
			int produccionAfectada = riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getProduccionAfectada() == null? 0: riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos()
					.getProduccionAfectada();
			riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos()
					.setProduccionAfectada((int) Calculos.redondear(produccionAfectada * coeficienteProrrateo, 0));
			// Surface is the hoja's own real surface rounded to 2 places, not a scaled joint
			// value; null gives 0.
			double superficieAfectada = tasacionIncluidasHC.getSuperficieReal() == null ? 0: Calculos.redondear(
					tasacionIncluidasHC.getSuperficieReal().doubleValue(), 2);
			riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setSuperficieAfectada(
					agro.tasclient.utils.Calculos.redondearBigdecimal(new BigDecimal(superficieAfectada), 2));

			// Code and descriptive text are copied so the new risk identifies the same risk as the
			// joint one.
			riesgoTasar.setCodigo(riesgo.getCodigo());
			riesgoTasar.setDescriptivo(riesgo.getDescriptivo());

			// A new list and FechasOcurrencia container are made, but the FechaOcurrencia elements
			// added are the same instances as in the joint risk.
			List<FechaOcurrencia> listaFechas = new ArrayList<FechaOcurrencia>();

			for (FechaOcurrencia fecha : riesgo.getFechasOcurrencia().getFechaOcurrencia()) {
				listaFechas.add(fecha);
			}
			riesgoTasar.setFechasOcurrencia(new FechasOcurrencia());
			riesgoTasar.getFechasOcurrencia().getFechaOcurrencia().addAll(listaFechas);

			// The same RiesgoTasar instance goes into both lists, so a later change through either
			// one is seen in the other.
			tasacionIncluidasHC.getRiesgosPeritacion().getRiesgoTasar().add(riesgoTasar);
			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().add(riesgoTasar);

		}	

		// Pasamos el resultado de la peritación individual al objeto
		// tasacionIncluidasHC
		if(muestreo != 26) {
			// For types other than 26, a non-zero previous-visit value zeroes Pre, Prf and
			// kilosPerdidos in the resumen, so the inclusion entry below receives 0, 0 and 0.
			if(preAnterior != null && preAnterior != 0) {
				ClaseObjetoUtils.setterMethodInvocation(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
				.get(muestreo).concat(".getResumenMuestreo()")),"Pre", 0);
				ClaseObjetoUtils.setterMethodInvocation(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
						.get(muestreo).concat(".getResumenMuestreo()")),"Prf", 0);
				ClaseObjetoUtils.setterMethodInvocation(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO
						.get(muestreo).concat(".getResumenMuestreo()")),"kilosPerdidos", 0);
			}
		}
		// The reflective result is cast to int through Integer, so a null Pre in the resumen
		// throws NullPointerException here.
		tasacionIncluidasHC
		.setPre((int) Calculos.redondear(
				(int) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
						"getMuestreo()."
								+ ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo)
										.concat(".getResumenMuestreo().getPre()")),
				0));
		// Prf is copied the same way and must also be non-null.
		tasacionIncluidasHC
		.setPrf((int) Calculos.redondear(
				(int) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
						"getMuestreo()."
								+ ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(muestreo)
										.concat(".getResumenMuestreo().getPrf()")),
				0));
		
		// Kilos lost are recomputed from the values just stored, so they always equal Pre minus
		// Prf on the inclusion entry.
		tasacionIncluidasHC.setKilosPerdidos(tasacionIncluidasHC.getPre()-tasacionIncluidasHC.getPrf());

	}

	/**
	 * Returns false only when the risk's code is in listaRiesgosPenalizacion and its estado starts
	 * with 63, and true in every other case; true makes the caller set coeficienteExtGarantias to
	 * 0.
	 */
	private boolean ponerCoeficienteExtGarantiasACero(RiesgoTasar riesgoTasar) {
		
		return (listaRiesgosPenalizacion.contains(riesgoTasar.getCodigo()) && esEstadoTasacion63(riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getEstadoTasacion()))?false:true;
	}
	
	/**
	 * Checks the part of the estado before the first hyphen: "63 - text" and "63" give true, while
	 * "630", "64-x", blank or null give false.
	 */
	private boolean esEstadoTasacion63(String estadoTasacion) {
		
		boolean esEstadoTasacion63 = false;
		if(!StringUtils.isBlank(estadoTasacion)) {
			// Splitting a non-blank string always yields at least one element, so estados[0]
			// exists; trim removes spaces around the code.
			String estados[] = estadoTasacion.split("-");
			if(estados[0].trim().equals("63")) {
				esEstadoTasacion63 = true;
			}
		}
		return esEstadoTasacion63;
	}
}
