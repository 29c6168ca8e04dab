/*
 * Calculation contract that adds a second entry point, realizarCalculosPRE, beside
 * realizarCalculos.
 */
package agro.tasclient.muestreo.calculo;

public interface CalculoDefinitiva extends Calculo
{
    void realizarCalculosPRE();
}
