/*
 * Declares an empty model class with no fields or methods.
 */
package agro.tasclient.entorno.model;

public class CampoTabla {
	
}
