/*
 * Subtype of Calculo that adds no methods, used only to distinguish the kind.
 */
package agro.tasclient.muestreo.calculo;

public interface CalculoInmediata extends Calculo
{

}
