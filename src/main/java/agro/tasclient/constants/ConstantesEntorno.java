package agro.tasclient.constants;

import java.util.Arrays;
import java.util.List;

/**
 * Constantes del entorno de la aplicacion.
 */
public class ConstantesEntorno {

    /**
     * Tipos de traza que reconoce Utils.printTrace.
     */
    public enum Trazas {
        INFO("INFO"), DEBUG("DEBUG"), ERROR("ERROR");

        private final String tipo;

        Trazas(String tipo) {
            this.tipo = tipo;
        }

        public String getTipo() {
            return tipo;
        }
    }

    /**
     * true mientras la hoja de campo abierta es solo de consulta.
     */
    public static Boolean aperturaConsulta = false;

    /**
     * Nombre del sistema operativo en minusculas (ConfigurationUtils.getCurrentOS).
     */
    public static final String WINDOWS_10 = "windows 10";

    /**
     * Patrones de fecha de FormatUtils.checkDateType. El indice 0 queda vacio: 0 es "no encaja ninguno".
     */
    public static final List<String> datePatterns = Arrays.asList("", "yyyy-MM-dd", "dd/MM/yyyy");
}
