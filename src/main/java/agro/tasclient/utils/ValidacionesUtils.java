/*
 * Derives validation inputs from the appraisal held in MainApp.tasacionHC and stores them under a
 * key the caller chooses, in a HashMap that the validations read. Values are reached through
 * ClaseObjetoUtils, which walks getter chains written as dotted strings. getSourceByModel and
 * getSourceByMuestreo pick part of such a chain from a lookup map keyed by the appraisal's model
 * or sampling type. The put methods compare the contracted parcel with the real parcel and store
 * the outcome as text. The existeRiesgo methods classify risk codes, either against fixed code
 * lists or by the calculation system MuestreoService reports for each code. Methods that read
 * MainApp.tasacionHC directly see whatever appraisal is loaded at call time, so it has to be set
 * before they run.
 */
package agro.tasclient.utils;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.muestreo.service.MuestreoService;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ValidacionesUtils {
    private static final Logger LOGGER = Logger.getLogger(ValidacionesUtils.class);



    /**
     * Stores one comma-separated text under key, with one value per contracting variable. When
     * both capital lists exist, each value is the negation of propertyValueComparison on that
     * variable's field, comparing only the first capital of each parcel. When both lists are
     * missing it stores "true", and when just one is missing it stores "false". Nothing is stored
     * or logged when key is blank or map is null.
     */
    public static void putFactoresContratacion(String key, HashMap<String, Object> map) {
        if (StringUtils.isNotBlank(key) && map != null) {
            Object capitalAseguradoPRC = ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()");
            Object capitalAseguradoPRR = ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()");
            if (capitalAseguradoPRC != null && capitalAseguradoPRR != null) {
                HojaCampoService hojaCampoService = new HojaCampoService();
                // The variable list depends on plan, line, model and the type of the first
                // real-parcel capital, so its length sets how many values the stored text has.
                List<String> variables = hojaCampoService.cargarDatosVariablesContratacionTasacionHC(MainApp.tasacionHC.getIdentificador().getPlan(), MainApp.tasacionHC.getCabecera().getLinea(), MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo(), MainApp.tasacionHC.getCabecera().getModelo());
                String[] valoresPRC = new String[variables.size()];
                // When the two parcels have different numbers of capitals, the loop is skipped and
                // every slot stays null. String.join then writes "null" for each slot, so three
                // variables give "null,null,null".
                if (MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().size() == MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().size()) {
                    for (int i = 0; i < variables.size(); i++) {
                        String variable = variables.get(i);
                        // Only the first character is lowered to turn a variable name into a field
                        // name, so "Edad" becomes "edad". The field must be declared on the
                        // DatosVariables class itself, because getDeclaredFields skips inherited
                        // fields and get() throws NoSuchElementException when nothing matches.
                        String nombreClase = Character.toLowerCase(variable.charAt(0)) + variable.substring(1);
                        Field mostrarCampo = Arrays.asList(MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getClass().getDeclaredFields()
                        ).stream().filter(x -> x.getName().equals(nombreClase)
                        ).findFirst(
                        ).get();
                        boolean comparacion = ClaseObjetoUtils.propertyValueComparison(MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables()
                                , MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables()
                                , mostrarCampo, "getValor");
                        // Stores the opposite of comparacion, so a false comparison is recorded as
                        // "true".
                        valoresPRC[i] = String.valueOf(comparacion == false ? true : false);
                    }
                }
                map.put(key, String.join(",", valoresPRC));
                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + key + ", [" + String.join(",", valoresPRC) + "]);");
            } else if (capitalAseguradoPRC == null && capitalAseguradoPRR == null) {
                map.put(key, String.join(",", new String[]{"true"}));
                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + key + ", [true]);");
            } else {
                map.put(key, String.join(",", new String[]{"false"}));
                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + key + ", [false]);");
            }
        }
    }

    /**
     * Stores "true" or "false" as the negation of objectComparison on the two parcel locations,
     * called with a null third argument. If the appraisal, either parcel or either location is
     * null, the stored value is null rather than text.
     */
    public static void putCambioAmbito(String key, HashMap<String, Object> map) {
        if (StringUtils.isNotBlank(key) && map != null) {
            String cambioAmbito = null;
            if (MainApp.tasacionHC != null && MainApp.tasacionHC.getParcelaContratacion() != null && MainApp.tasacionHC.getParcelaContratacion().getUbicacion() != null
                    && MainApp.tasacionHC.getParcelaReal() != null && MainApp.tasacionHC.getParcelaReal().getUbicacion() != null) {
                boolean ubicacionesDistintas = ClaseObjetoUtils.objectComparison(MainApp.tasacionHC.getParcelaContratacion().getUbicacion(), MainApp.tasacionHC.getParcelaReal().getUbicacion(), null);
                cambioAmbito = String.valueOf(ubicacionesDistintas == false ? true : false);
            }
            map.put(key, cambioAmbito);
            // With a null value, String.join receives a single null element, so the trace shows
            // [null].
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + key + ", [" + String.join(",", cambioAmbito) + "]);");
        }
    }

    /**
     * Stores "true" when the crop or the variety differs between the contracted and real harvests.
     * Missing values become 0 before the comparison, so a variety of 12 against a missing one (0)
     * yields "true", while both missing yields "false". If either harvest is absent, the stored
     * value is null.
     */
    public static void putCambioEspecie(String key, HashMap<String, Object> map) {
        if (StringUtils.isNotBlank(key) && map != null) {
            String cambioEspecie = null;
            if (MainApp.tasacionHC != null && MainApp.tasacionHC.getParcelaContratacion() != null && MainApp.tasacionHC.getParcelaContratacion().getCosecha() != null && MainApp.tasacionHC.getParcelaReal() != null && MainApp.tasacionHC.getParcelaReal().getCosecha() != null) {
                Integer cultivoPRC = Utils.objectToIntegerWithNullCheckAndDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaContratacion().getCosecha().getCultivo()"), 0);
                Integer cultivoPRR = Utils.objectToIntegerWithNullCheckAndDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaReal().getCosecha().getCultivo()"), 0);
                Integer variedadPRC = Utils.objectToIntegerWithNullCheckAndDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaContratacion().getCosecha().getVariedad()"), 0);
                Integer variedadPRR = Utils.objectToIntegerWithNullCheckAndDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaReal().getCosecha().getVariedad()"), 0);
                cambioEspecie = String.valueOf(!(cultivoPRC.equals(cultivoPRR)) || !(variedadPRC.equals(variedadPRR)));
            }
            map.put(key, cambioEspecie);
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + key + ", [" + String.join(",", cambioEspecie) + "]);");
        }
    }

    public static void putCodReduccionPRE(String key, HashMap<String, Object> map) {
        if (StringUtils.isNotBlank(key) && map != null) {
            try {
                Object codReduccionPreObtenido = null;
                // The path comes from the model-specific entry of
                // LISTADO_METODOS_ACCESO_RESULTADO, and the reduction code is read from the object
                // it reaches. An absent code is replaced by the text default before the integer
                // conversion.
                String itemModelo = getSourceByModel(MainApp.tasacionHC, "getPeritacion().getResultadoPeritacion().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_RESULTADO);
                Integer codReduccionFinal = Utils.stringToInteger(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, itemModelo + ".getCodReduccionPRE()"),
                        "SIN_CODIGO_REDUCCION"));
                map.put(key, codReduccionFinal);
                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + key + ", " + Utils.nullCheck(codReduccionFinal) + ";");
            } catch (Exception e) {
                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Se ha producido una excepción guardando el código de reducción PRE en el mapa" + e.toString());
            }
        }
    }

    /**
     * Generic store that reads the value at the given getter path of any object and passes it
     * through Utils.nullCheck. Unlike the other put methods, it also requires a non-blank path and
     * a non-null source, and it logs an error instead of returning silently when an argument is
     * missing.
     */
    public static void put(String key, HashMap<String, Object> map, Object tasacionHC, String rutaCampoAValidarCET1) {
        if (StringUtils.isNotBlank(key) && map != null && tasacionHC != null && StringUtils.isNotBlank(rutaCampoAValidarCET1)) {
            map.put(key, Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(tasacionHC, rutaCampoAValidarCET1)));
        } else {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Validacion00001_DAO.putPre: alguno de los parámetros es NULO y no se puede recuperar el valor");
        }
    }

    /**
     * The cast checks only that the result is a List; element types are not checked until elements
     * are used, and the same holds for the two getters below.
     */
    public static List<RiesgoTasar> getRiesgoTasar() {
        return (List<RiesgoTasar>) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getPeritacion().getRiesgosPeritacion().getRiesgoTasar()");

    }

    public static List<CondicionadoRiesgo> getCondicionadoRiesgo() {
        return (List<CondicionadoRiesgo>) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getCondicionadoRiesgos().getCondicionadoRiesgo()");
    }

    public static List<CapitalAsegurado> getCapitalAsegurado() {
        return (List<CapitalAsegurado>) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()");
    }

    /**
     * Returns rutaMetodo followed by the listado entry keyed by the appraisal's model, e.g.
     * "getDatosTasacionRiesgos()." plus the entry for that model. It returns "" when the appraisal
     * or the map is missing, the path is blank or the model is null. The model must be a key of
     * listado, since concat throws NullPointerException on a null entry.
     */
    public static String getSourceByModel(TasacionHC tasacionHC, String rutaMetodo, LinkedHashMap<Integer, String> listado) {
        String sourceByModel = "";
        if (tasacionHC != null && !Utils.mapIsNull(listado)) {
            if (StringUtils.isNotBlank(rutaMetodo) && Utils.integerIsNotNull((Integer) ClaseObjetoUtils.getValueFromNestedGetterMethod(tasacionHC, "getCabecera().getModelo()"))) {
                // A dot is added only when the path contains none at all, so a path such as
                // "a().b()" without a trailing dot is joined to the entry directly.
                if (!rutaMetodo.contains(".")) {
                    rutaMetodo = rutaMetodo.concat(".");
                }
                sourceByModel = rutaMetodo.concat(listado.get((Integer) ClaseObjetoUtils.getValueFromNestedGetterMethod(tasacionHC, "getCabecera().getModelo()")));
            }
        }
        return sourceByModel;
    }

    /**
     * Builds the path the same way as getSourceByModel, but chooses the entry by the sampling type
     * read from getPeritacion().
     */
    public static String getSourceByMuestreo(TasacionHC tasacionHC, String rutaMetodo, LinkedHashMap<Integer, String> listado) {
        String sourceByModel = "";
        if (tasacionHC != null && !Utils.mapIsNull(listado)) {
            if (StringUtils.isNotBlank(rutaMetodo) && Utils.integerIsNotNull((Integer) ClaseObjetoUtils.getValueFromNestedGetterMethod(tasacionHC, "getPeritacion().getTipoMuestreo()"))) {
                if (!rutaMetodo.contains(".")) {
                    rutaMetodo = rutaMetodo.concat(".");
                }
                sourceByModel = rutaMetodo.concat(listado.get((Integer) ClaseObjetoUtils.getValueFromNestedGetterMethod(tasacionHC, "getPeritacion().getTipoMuestreo()")));
            }
        }
        return sourceByModel;
    }

    /**
     * Drops duplicates through a HashSet, so the returned order follows hash iteration rather than
     * the input order.
     */
    public static List<String> removeDuplicatedMethodList(List<String> listado) {
        Set<String> lhs = new HashSet<>();
        lhs.addAll(listado);
        List<String> salida = new ArrayList<>();
        lhs.forEach(x -> salida.add(x));
        return salida;
    }

    /**
     * True when any code in the list equals one of twelve fixed codes: the eight used by
     * existeRiesgoParcelaIncendio plus "00", "03", "04" and "05". An empty list gives false.
     * Matching is on exact text, so "2" does not match "02".
     */
    public static boolean existeRiesgoExplotacionParcelaIncendio(List<String> codRiesgo) {
        boolean existe = false;
        String[] riesgoExcepcionPRC = new String[]{"00", "03", "04", "05", "02", "01", "06", "08", "15", "17", "80", "92"};
        existe = codRiesgo.stream().anyMatch(x -> Arrays.stream(riesgoExcepcionPRC).anyMatch(x::equals));
        return existe;
    }

    /**
     * Matches codRiesgo exactly against eight fixed codes. codRiesgo must not be null, because its
     * own equals method is the predicate.
     */
    public static boolean existeRiesgoParcelaIncendio(String codRiesgo) {
        boolean existe = false;
        String[] riesgoExcepcionPRC = new String[]{"02", "01", "06", "08", "15", "17", "80", "92"};
        if (Arrays.stream(riesgoExcepcionPRC).anyMatch(codRiesgo::equals)) {
            existe = true;
        }
        return existe;
    }


    /**
     * Asks MuestreoService for the calculation system of each code in turn and stops at the first
     * one that, trimmed and ignoring case, is "Parcela" or "Incendio". Codes with no system are
     * skipped, and an empty list gives false.
     */
    public static boolean existeRiesgo_calculoParcelaIncendio(List<String> listaRiesgos) {
        boolean esParcelaIncendio = false;

        MuestreoService muestreoService = new MuestreoService();

        final Predicate<String> sistemaParcela = (String item) -> {
            return (item.trim().equalsIgnoreCase("Parcela") || item.trim().equalsIgnoreCase("Incendio"));
        };

        for (String codRiesgo : listaRiesgos) {
            String sistemaCalculo = muestreoService.obtenerSistemaCalculo(codRiesgo);
            if (sistemaCalculo != null && sistemaParcela.test(sistemaCalculo)) {
                esParcelaIncendio = true;
                break;
            }
        }
        return esParcelaIncendio;
    }


    /**
     * Single-code form that wraps the code in a one-element list and delegates to the list form.
     */
    public static boolean existeRiesgo_calculoParcelaIncendio(String codRiesgo) {
        List<String> listaRiesgos = new ArrayList();
        listaRiesgos.add(codRiesgo);
        return existeRiesgo_calculoParcelaIncendio(listaRiesgos);
    }


    /**
     * Runs the same scan as the parcel/fire check, but the system must equal "Explotación"
     * ignoring case. It is compared without trimming, so surrounding spaces prevent a match.
     */
    public static boolean existeRiesgo_calculoExplotacion(List<String> listaRiesgos) {
        boolean existe = false;

        MuestreoService muestreoService = new MuestreoService();

        final Predicate<String> sistemaExplotacion = (String item) -> {
            return item.equalsIgnoreCase("Explotación");
        };
        for (String codRiesgo : listaRiesgos) {
            String sistemaCalculo = muestreoService.obtenerSistemaCalculo(codRiesgo);
            if (sistemaCalculo != null && sistemaExplotacion.test(sistemaCalculo)) {
                existe = true;
                break;
            }
        }
        return existe;
    }


    /**
     * Wraps the code in a one-element list for the list form.
     */
    public static boolean existeRiesgo_calculoExplotacion(String codRiesgo) {
        List<String> listaRiesgos = new ArrayList();
        listaRiesgos.add(codRiesgo);
        return existeRiesgo_calculoExplotacion(listaRiesgos);
    }

    /**
     * True when any risk to appraise has an appraisal state whose text before the first dash, once
     * trimmed, is "23". For example, "23 - X" matches, while "23" with no dash and "123-X" do not.
     * The state is read at the model-specific path under getDatosTasacionRiesgos().
     */
    public static boolean getExisteRiesgo_CET23() {
        StringJoiner splitter = new StringJoiner("-");
        boolean existe = false;
        List<RiesgoTasar> riesgosTasar = ValidacionesUtils.getRiesgoTasar();
        String itemModeloTC = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
        // getRiesgoTasar must return a list here, because a null result makes size() throw.
        for (int x = 0; x < riesgosTasar.size(); x++) {
            String estadoTasacion = (String) ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgosTasar.get(x), itemModeloTC + ".getEstadoTasacion()");
            if (estadoTasacion != null && estadoTasacion.contains("-") && estadoTasacion.split("-")[0].trim().equals("23")) {
                existe = true;
                break;
            }
        }
        return existe;
    }

}
