// Stands in for the insurer's model class PolizaRS.
package es.agroseguro.tablet2020.model.infoadicional.polizars;

public class PolizaRS {
    protected BonificacionRecargoRs bonificacionRecargoRs;
    protected CabeceraRS cabeceraRS;
    protected String id;
    protected ModuloRS moduloRS;
    protected ParcelasRS parcelasRS;
    public BonificacionRecargoRs getBonificacionRecargoRs() { return bonificacionRecargoRs; } public void setBonificacionRecargoRs(BonificacionRecargoRs v) { bonificacionRecargoRs = v; }
    public CabeceraRS getCabeceraRS() { return cabeceraRS; } public void setCabeceraRS(CabeceraRS v) { cabeceraRS = v; }
    public String getId() { return id; } public void setId(String v) { id = v; }
    public ModuloRS getModuloRS() { return moduloRS; } public void setModuloRS(ModuloRS v) { moduloRS = v; }
    public ParcelasRS getParcelasRS() { return parcelasRS; } public void setParcelasRS(ParcelasRS v) { parcelasRS = v; }
}
