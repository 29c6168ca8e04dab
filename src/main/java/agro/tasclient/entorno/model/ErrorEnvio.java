/*
 * Pairs a parcela text with an error text in a mutable bean. Both fields start null and are set
 * independently, with no validation.
 */
package agro.tasclient.entorno.model;

public class ErrorEnvio {
	
	public ErrorEnvio() {
	}
    private String parcela;
    private String error;    

    public String getParcela() {
        return parcela;
    }

    public void setParcela(String parcela) {
        this.parcela = parcela;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
