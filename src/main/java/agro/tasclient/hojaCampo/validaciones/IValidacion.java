/*
 * One validation check: a single method that runs with a string argument.
 */
package agro.tasclient.hojaCampo.validaciones;

public interface IValidacion {
	
	public abstract void ejecutar(String datos);

}
