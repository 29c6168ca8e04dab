package agro.tasclient.constants;

import java.util.LinkedHashMap;

/**
 * Contendra los valores de las constantes usados para validar los diferentes datos de la expediente.
 */
public final class ConstantesValidaciones {

    //##########################################################################
    //                   CONSTANTES VALIDACION DE EXPEDIENTE
    //##########################################################################

    // DATOS POLIZA
    /**
     * Plan soportado.
     */
    public static final Integer PLAN = 2018;
    /**
     * Planes soportados.
     */
    public static final Integer[] PLANES = {2018};
    /**
     * Linea soportada.
     */
    public static final Integer LINEA = 307;
    /**
     * Lineas soportadas.
     */
    public static final Integer[] LINEAS = {307};
    

    // DATOS POLIZA PPAL
    /**
     * Modulo soportado.
     */
    public static final String MODULO = "99999";
    /**
     * Modulos soportados.
     */
    public static final String[] MODULOS = {"1", MODULO};
    /**
     * Tipo de capital soportado.
     */
    public static final Integer TIPO_CAPITAL = 999;
    /**
     * Tipos de capitales soportados.
     */
    public static final Integer[] TIPO_CAPITALES = {999};
    /**
     * Cultivo soportado.
     */
    public static final Integer CULTIVO = 999;
    /**
     * Cultivos soportados.
     */
    public static final Integer[] CULTIVOS = {999};
    /**
     * RIESGO soportado.
     */
    public static final String RIESGO = "";
    /**
     * RIESGOS soportados.
     */
    public static final String[] RIESGOS = {RIESGO};
    /**
     * TIPO DOCUMENTO (Siniestro) soportado.
     */
    public static final Integer TIPO_DOCUMENTO = 999;
    /**
     * TIPOS DOCUMENTOS (Siniestro) soportado.
     */
    public static final Integer[] TIPOS_DOCUMENTOS = {0, 999};
     // Tipo documento para el ISTC
    public static final Integer TIPO_DOCUMENTO_ISTC = 8;
    /**
     * MODELO (Siniestro) soportado.
     */
    public static final Integer MODELO = 999;
    /**
     * MODELOS (Siniestro) soportados.
     */
    public static final Integer[] MODELOS = {0, 999};
    /**
     * ACCION soportado.
     */
    public static final String ACCION = "I";
    /**
     * ACCIONES soportadas.
     */
    public static final String[] ACCIONES = {ACCION};

    // LISTA DE LOS METODOS DE ACCESO
    /**
     * Contiene un listado con los metodos de acceso a los diferentes datos para las tasaciones, por identificador.
     */
    public static final LinkedHashMap<Integer, String> LISTADO_METODOS_ACCESO_TASACION = new LinkedHashMap<>();

    static {
        // Each identifier maps to a method name stored as text, including the trailing "()". The
        // compiler does not check these strings, so renaming a method means updating its entry
        // here. 101, 103 and 106 share one method, as do 112 and 113. Iteration follows put order
        // (105, 110, 111...), not numeric order.
        LISTADO_METODOS_ACCESO_TASACION.put(105, "getDatosTasacionRiesgosDefinitivaCereales()");
        LISTADO_METODOS_ACCESO_TASACION.put(110, "getDatosTasacionRiesgosInmediataGenerica()");
        LISTADO_METODOS_ACCESO_TASACION.put(111, "getDatosTasacionRiesgosDefinitivaGenerica()");
        LISTADO_METODOS_ACCESO_TASACION.put(112, "getDatosTasacionRiesgosInstalaciones()");
        LISTADO_METODOS_ACCESO_TASACION.put(113, "getDatosTasacionRiesgosInstalaciones()");
        LISTADO_METODOS_ACCESO_TASACION.put(103, "getDatosTasacionRiesgosInmediata()");
        LISTADO_METODOS_ACCESO_TASACION.put(104, "getDatosTasacionRiesgosDefinitivaFrutales()");
        LISTADO_METODOS_ACCESO_TASACION.put(101, "getDatosTasacionRiesgosInmediata()");
        LISTADO_METODOS_ACCESO_TASACION.put(109, "getDatosTasacionRiesgosDefinitivaVinia()");
        LISTADO_METODOS_ACCESO_TASACION.put(106, "getDatosTasacionRiesgosInmediata()");
        LISTADO_METODOS_ACCESO_TASACION.put(107, "getDatosTasacionRiesgosDefinitivaCitricos()");
        LISTADO_METODOS_ACCESO_TASACION.put(114, "getDatosTasacionRiesgosDefinitivaOlivar()");
        LISTADO_METODOS_ACCESO_TASACION.put(108, "getDatosTasacionRiesgosInmediataPlatano()");
    }

    /**
     * Contiene un listado con los metodos de acceso a los diferentes datos para resultado, por identificador.
     */
    public static final LinkedHashMap<Integer, String> LISTADO_METODOS_ACCESO_RESULTADO = new LinkedHashMap<>();

    static {
        // Holds the same thirteen identifiers as LISTADO_METODOS_ACCESO_TASACION. If an identifier
        // is added to one map only, get on the other returns null for it.
        LISTADO_METODOS_ACCESO_RESULTADO.put(105, "getResultadoPeritacionDefinitivaCereales()");
        LISTADO_METODOS_ACCESO_RESULTADO.put(110, "getResultadoPeritacionInmediataGenerica()");
        LISTADO_METODOS_ACCESO_RESULTADO.put(111, "getResultadoPeritacionDefinitivaGenerica()");
        LISTADO_METODOS_ACCESO_RESULTADO.put(112, "getResultadoPeritacionInstalaciones()");
        LISTADO_METODOS_ACCESO_RESULTADO.put(113, "getResultadoPeritacionInstalaciones()");
        LISTADO_METODOS_ACCESO_RESULTADO.put(103, "getResultadoPeritacionInmediata()");
        // 104, 107, 109 and 114 all share getResultadoPeritacionDefinitiva(), although each has
        // its own method in LISTADO_METODOS_ACCESO_TASACION.
        LISTADO_METODOS_ACCESO_RESULTADO.put(104, "getResultadoPeritacionDefinitiva()");
        LISTADO_METODOS_ACCESO_RESULTADO.put(101, "getResultadoPeritacionInmediata()");
        LISTADO_METODOS_ACCESO_RESULTADO.put(109, "getResultadoPeritacionDefinitiva()");
        LISTADO_METODOS_ACCESO_RESULTADO.put(106, "getResultadoPeritacionInmediata()");
        LISTADO_METODOS_ACCESO_RESULTADO.put(107, "getResultadoPeritacionDefinitiva()");
        LISTADO_METODOS_ACCESO_RESULTADO.put(114, "getResultadoPeritacionDefinitiva()");
        LISTADO_METODOS_ACCESO_RESULTADO.put(108, "getResultadoPeritacionInmediataPlatano()");
    }

    /**
     * Contiene un listado con los metodos de acceso a los diferentes datos para muestreo, por identificador.
     */
    public static final LinkedHashMap<Integer, String> LISTADO_METODOS_ACCESO_MUESTREO = new LinkedHashMap<>();

    static {
        // These keys use their own numbering, from 8 to 46, and are not the identifiers of the two
        // maps above. Iteration runs in put order: 18, 19, 37, 8...
        LISTADO_METODOS_ACCESO_MUESTREO.put(18, "getMuestreoFrutaDefinitivaUnaAfeccion()");
        LISTADO_METODOS_ACCESO_MUESTREO.put(19, "getMuestreoFrutaDefinitivaDobleAfeccion()");
        LISTADO_METODOS_ACCESO_MUESTREO.put(37, "getMuestreoFrutaDefinitivaFrutosSecos()");
        LISTADO_METODOS_ACCESO_MUESTREO.put(8, "getMuestreoFrutaInmediataPedrisco()");
        LISTADO_METODOS_ACCESO_MUESTREO.put(9, "getMuestreoFrutaInmediataEstimacionDirectaPepita()");
        LISTADO_METODOS_ACCESO_MUESTREO.put(12, "getMuestreoFrutaInmediataEstimacionDirectaHueso()");
        LISTADO_METODOS_ACCESO_MUESTREO.put(45, "getMuestreoFrutaInmediataHeladaHueso()");
        LISTADO_METODOS_ACCESO_MUESTREO.put(40, "getMuestreoViniaInmediataYemasBrotes()");
        LISTADO_METODOS_ACCESO_MUESTREO.put(41, "getMuestreoViniaInmediataRacimos()");
        LISTADO_METODOS_ACCESO_MUESTREO.put(42, "getMuestreoViniaDefinitivaUnica()");
        LISTADO_METODOS_ACCESO_MUESTREO.put(21, "getMuestreoCitricosInmediataSiniestrosTempranos()");
        LISTADO_METODOS_ACCESO_MUESTREO.put(22, "getMuestreoCitricosInmediataCuentaFrutosSuelo()");
        LISTADO_METODOS_ACCESO_MUESTREO.put(25, "getMuestreoCitricosDefinitivaUnaAfeccion()");
        LISTADO_METODOS_ACCESO_MUESTREO.put(26, "getMuestreoCitricosDefinitivaDobleAfeccion()");
        LISTADO_METODOS_ACCESO_MUESTREO.put(46, "getMuestreoOlivarDefinitivaUnico()");
        LISTADO_METODOS_ACCESO_MUESTREO.put(24, "getMuestreoPlatanoInmediataUnico()");
    }

}
