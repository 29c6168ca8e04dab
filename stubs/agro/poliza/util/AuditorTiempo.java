// Stand-in for the maker's timing helper (agro.poliza.util): measures the time since the last mark.
package agro.poliza.util;

public class AuditorTiempo {

	private static volatile long marca = System.currentTimeMillis();

	/** Guarda el instante actual como marca. */
	public static void marcaTiempo() {
		marca = System.currentTimeMillis();
	}

	/** Tiempo transcurrido desde la ultima marca, p. ej. "125 ms". */
	public static String obtenerTiempo() {
		return (System.currentTimeMillis() - marca) + " ms";
	}
}
