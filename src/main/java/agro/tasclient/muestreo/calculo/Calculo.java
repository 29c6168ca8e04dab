/*
 * Contract for an object that runs its calculations through one no-argument call.
 */
package agro.tasclient.muestreo.calculo;

public interface Calculo
{
    void realizarCalculos();
}
