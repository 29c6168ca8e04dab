/*
 * Plain holder for one condicionado entry: plan and linea numbers, plus client and server dates
 * kept as strings. Its underscore property names match the parameter names that
 * insertDetalleCondicionado uses in EncargosMapper.
 */
package agro.tasclient.encargos.model;

public class CondicionadoBody {
	private Integer plan;
	private Integer linea;
	private String fecha_cliente;
	private String fecha_servidor;
    public Integer getPlan() {
		return plan;
	}
	public void setPlan(Integer plan) {
		this.plan = plan;
	}
	public Integer getLinea() {
		return linea;
	}
	public void setLinea(Integer linea) {
		this.linea = linea;
	}
	public String getFecha_cliente() {
		return fecha_cliente;
	}
	public void setFecha_cliente(String fecha_cliente) {
		this.fecha_cliente = fecha_cliente;
	}
	public String getFecha_servidor() {
		return fecha_servidor;
	}
	public void setFecha_servidor(String fecha_servidor) {
		this.fecha_servidor = fecha_servidor;
	}
}
