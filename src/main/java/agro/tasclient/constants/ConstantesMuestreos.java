package agro.tasclient.constants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Listados de los muestreos: vista de cada sistema de calculo, getters del muestreo 20 y tablas de factores del olivar.
 */
public final class ConstantesMuestreos {

    /**
     * Codigo de muestreo + codigo de calculo -> vista bajo /agro/tasclient/muestreo/.
     */
    public static final Map<String, String> LISTADO_SISTEMA_CALCULO = new HashMap<String, String>();

    /**
     * Tipo de aforo del muestreo 20 + "-" + columna -> getter de la media en el aforo.
     */
    public static final Map<String, String> LISTADO_20_UNICO = new HashMap<String, String>();

    /**
     * Etiquetas de muestreo por listado (Utils.etiquetaMuestreo).
     */
    public static final Map<String, LinkedHashMap<String, String>> LISTADOS_MUESTREOS = new HashMap<String, LinkedHashMap<String, String>>();

    // Factores del olivar (46-25). Valores provisionales hasta tener las tablas de la entidad.
    public static final Map<Integer, Double> LISTADO_PIES_VALOR = new HashMap<Integer, Double>();
    public static final Map<String, Double> LISTADO_PODA_VALOR = new HashMap<String, Double>();
    public static final Map<String, Double> LISTADO_ESTADOFRUTO_VALOR = new HashMap<String, Double>();
    public static final Map<Double, Double> LISTADO_INDICEPRODUCTIVO_VALOR = new HashMap<Double, Double>();

    static {
        LISTADO_SISTEMA_CALCULO.put("86", "frutales/inmediata/view/Muestreo86FrutalesInmediata.fxml");
        LISTADO_SISTEMA_CALCULO.put("97", "frutales/inmediata/view/HojaCampoMuestreo97.fxml");
        LISTADO_SISTEMA_CALCULO.put("127", "frutales/inmediata/view/HojaCampoMuestreo127.fxml");
        LISTADO_SISTEMA_CALCULO.put("4512", "frutales/inmediata/view/HojaCampoMuestreo45.fxml");
        LISTADO_SISTEMA_CALCULO.put("4513", "frutales/inmediata/view/HojaCampoMuestreo45.fxml");
        LISTADO_SISTEMA_CALCULO.put("1817", "frutales/definitiva/view/Muestreo1818FrutalesDefinitiva.fxml");
        LISTADO_SISTEMA_CALCULO.put("1818", "frutales/definitiva/view/Muestreo1818FrutalesDefinitiva.fxml");
        LISTADO_SISTEMA_CALCULO.put("1917", "frutales/definitiva/view/Muestreo1918FrutalesDefinitiva.fxml");
        LISTADO_SISTEMA_CALCULO.put("1918", "frutales/definitiva/view/Muestreo1918FrutalesDefinitiva.fxml");
        LISTADO_SISTEMA_CALCULO.put("3725", "frutales/definitiva/view/Muestreo3725FrutalesDefinitiva.fxml");
        LISTADO_SISTEMA_CALCULO.put("2037", "cereal/view/HojaCampoMuestreo20.fxml");
        LISTADO_SISTEMA_CALCULO.put("2121", "citricos/inmediata/view/Muestreo2121CitricosInmediata.fxml");
        LISTADO_SISTEMA_CALCULO.put("2221", "citricos/inmediata/view/Muestreo2221CitricosInmediata.fxml");
        LISTADO_SISTEMA_CALCULO.put("2525", "citricos/definitiva/view/Muestreo2525CitricosDefinitiva.fxml");
        LISTADO_SISTEMA_CALCULO.put("2625", "citricos/definitiva/view/Muestreo2625CitricosDefinitiva.fxml");
        LISTADO_SISTEMA_CALCULO.put("2424", "platano/inmediata/view/Muestreo2424InmediataPlatano.fxml");
        LISTADO_SISTEMA_CALCULO.put("3132", "generico/view/HojaCampoMuestreo31.fxml");
        LISTADO_SISTEMA_CALCULO.put("3232", "generico/view/HojaCampoMuestreo32.fxml");
        LISTADO_SISTEMA_CALCULO.put("3332", "generico/view/HojaCampoMuestreo33.fxml");
        LISTADO_SISTEMA_CALCULO.put("3433", "generico/view/HojaCampoMuestreo34.fxml");
        LISTADO_SISTEMA_CALCULO.put("3534", "generico/view/HojaCampoMuestreo35.fxml");
        LISTADO_SISTEMA_CALCULO.put("4040", "vina/inmediata/view/Muestreo4040VinaInmediata.fxml");
        LISTADO_SISTEMA_CALCULO.put("4141", "vina/inmediata/view/Muestreo4141VinaInmediata.fxml");
        LISTADO_SISTEMA_CALCULO.put("4242", "vina/definitiva/view/HojaCampoMuestreo4242.fxml");
        LISTADO_SISTEMA_CALCULO.put("4343", "vina/definitiva/view/HojaCampoMuestreo4343.fxml");
        LISTADO_SISTEMA_CALCULO.put("4625", "olivar/definitiva/view/Muestreo4625DefinitivaOlivar.fxml");

        // Mismas posiciones que valoresMedios* de HojaCampoMuestreo20Controller (Pesos y Cosechadora sin columna 0).
        LISTADO_20_UNICO.put("Pesos-1", ".getPesoGramosMedia()");
        LISTADO_20_UNICO.put("Pesos-2", ".getCoeficienteGranoPajaMedia()");
        LISTADO_20_UNICO.put("Pesos-3", ".getSuperficieMuestraMedia()");
        LISTADO_20_UNICO.put("Espigas-0", ".getNumeroEspigasMedia()");
        LISTADO_20_UNICO.put("Espigas-1", ".getNumeroGranosEspigaMedia()");
        LISTADO_20_UNICO.put("Espigas-2", ".getPeso1000GranosMedia()");
        LISTADO_20_UNICO.put("Espigas-3", ".getSuperficieMuestraMedia()");
        LISTADO_20_UNICO.put("Cosechadora-1", ".getLongitudCorteMedia()");
        LISTADO_20_UNICO.put("Cosechadora-2", ".getAnchuraCorteMedia()");
        LISTADO_20_UNICO.put("Cosechadora-3", ".getProduccionObtenidaMedia()");

        // Pies por olivo (1 a 5) sobre la superficie de copa; 2 es el valor por defecto.
        LISTADO_PIES_VALOR.put(1, 0.9);
        LISTADO_PIES_VALOR.put(2, 1.0);
        LISTADO_PIES_VALOR.put(3, 1.1);
        LISTADO_PIES_VALOR.put(4, 1.2);
        LISTADO_PIES_VALOR.put(5, 1.3);
        // Poda: N normal, C corta, L ligera.
        LISTADO_PODA_VALOR.put("N", 1.0);
        LISTADO_PODA_VALOR.put("C", 0.9);
        LISTADO_PODA_VALOR.put("L", 0.95);
        // Estado del fruto: N normal, B bueno, M malo.
        LISTADO_ESTADOFRUTO_VALOR.put("N", 1.0);
        LISTADO_ESTADOFRUTO_VALOR.put("B", 1.1);
        LISTADO_ESTADOFRUTO_VALOR.put("M", 0.9);
        // Indice productivo 0 a 6 (de 0,5 en 0,5 desde 1): el propio indice.
        LISTADO_INDICEPRODUCTIVO_VALOR.put(0.0, 0.0);
        for (double i = 1.0; i <= 6.0; i += 0.5) {
            LISTADO_INDICEPRODUCTIVO_VALOR.put(i, i);
        }
    }
}
