// Stands in for the insurer's model class DatosVariables.
package es.agroseguro.tablet2020.model.datosvariables;

public class DatosVariables {
    protected CaracteristicasExplotacion carExpl;
    protected CicloCultivo ciCul;
    protected CodigoCertificado codCert;
    protected DenominacionOrigen codDO;
    protected DenominacionOrigen codIGP;
    protected Densidad dens;
    protected Destino dest;
    protected Edad edad;
    protected EdadCubierta edadCubi;
    protected EdadEstructura edadEstr;
    protected IndicadorGastosSalvamento indGastSalv;
    protected MaterialCubierta matCubi;
    protected MaterialEstructura matEstr;
    protected MedidaPreventiva medPrev;
    protected MetrosLineales met;
    protected MetrosCuadrados met2;
    protected NumeroAniosDesdeDescorche nadd;
    protected NumeroAniosDesdePoda nadp;
    protected NumeroUnidades numUnid;
    protected Pendiente pend;
    protected PracticaCultural praCult;
    protected Rotacion rot;
    protected SistemaConduccion sisCond;
    protected SistemaCultivo sisCult;
    protected SistemaProduccion sisProd;
    protected SistemaProteccion sisProt;
    protected TipoInstalacion tipInst;
    protected TipoMasa tipMas;
    protected TipoMarcoPlantacion tipMcoPlant;
    protected TipoPlantacion tipPlant;
    protected TipoTerreno tipTer;
    protected ValorFijo valFij;
    protected CodigoReduccionRdtos codRedRdto;
    protected TipoSubvencionDeclaradaParcela tipSubDecPar;
    public CaracteristicasExplotacion getCarExpl() { return carExpl; } public void setCarExpl(CaracteristicasExplotacion v) { carExpl = v; }
    public CicloCultivo getCiCul() { return ciCul; } public void setCiCul(CicloCultivo v) { ciCul = v; }
    public CodigoCertificado getCodCert() { return codCert; } public void setCodCert(CodigoCertificado v) { codCert = v; }
    public DenominacionOrigen getCodDO() { return codDO; } public void setCodDO(DenominacionOrigen v) { codDO = v; }
    public DenominacionOrigen getCodIGP() { return codIGP; } public void setCodIGP(DenominacionOrigen v) { codIGP = v; }
    public Densidad getDens() { return dens; } public void setDens(Densidad v) { dens = v; }
    public Destino getDest() { return dest; } public void setDest(Destino v) { dest = v; }
    public Edad getEdad() { return edad; } public void setEdad(Edad v) { edad = v; }
    public EdadCubierta getEdadCubi() { return edadCubi; } public void setEdadCubi(EdadCubierta v) { edadCubi = v; }
    public EdadEstructura getEdadEstr() { return edadEstr; } public void setEdadEstr(EdadEstructura v) { edadEstr = v; }
    public IndicadorGastosSalvamento getIndGastSalv() { return indGastSalv; } public void setIndGastSalv(IndicadorGastosSalvamento v) { indGastSalv = v; }
    public MaterialCubierta getMatCubi() { return matCubi; } public void setMatCubi(MaterialCubierta v) { matCubi = v; }
    public MaterialEstructura getMatEstr() { return matEstr; } public void setMatEstr(MaterialEstructura v) { matEstr = v; }
    public MedidaPreventiva getMedPrev() { return medPrev; } public void setMedPrev(MedidaPreventiva v) { medPrev = v; }
    public MetrosLineales getMet() { return met; } public void setMet(MetrosLineales v) { met = v; }
    public MetrosCuadrados getMet2() { return met2; } public void setMet2(MetrosCuadrados v) { met2 = v; }
    public NumeroAniosDesdeDescorche getNadd() { return nadd; } public void setNadd(NumeroAniosDesdeDescorche v) { nadd = v; }
    public NumeroAniosDesdePoda getNadp() { return nadp; } public void setNadp(NumeroAniosDesdePoda v) { nadp = v; }
    public NumeroUnidades getNumUnid() { return numUnid; } public void setNumUnid(NumeroUnidades v) { numUnid = v; }
    public Pendiente getPend() { return pend; } public void setPend(Pendiente v) { pend = v; }
    public PracticaCultural getPraCult() { return praCult; } public void setPraCult(PracticaCultural v) { praCult = v; }
    public Rotacion getRot() { return rot; } public void setRot(Rotacion v) { rot = v; }
    public SistemaConduccion getSisCond() { return sisCond; } public void setSisCond(SistemaConduccion v) { sisCond = v; }
    public SistemaCultivo getSisCult() { return sisCult; } public void setSisCult(SistemaCultivo v) { sisCult = v; }
    public SistemaProduccion getSisProd() { return sisProd; } public void setSisProd(SistemaProduccion v) { sisProd = v; }
    public SistemaProteccion getSisProt() { return sisProt; } public void setSisProt(SistemaProteccion v) { sisProt = v; }
    public TipoInstalacion getTipInst() { return tipInst; } public void setTipInst(TipoInstalacion v) { tipInst = v; }
    public TipoMasa getTipMas() { return tipMas; } public void setTipMas(TipoMasa v) { tipMas = v; }
    public TipoMarcoPlantacion getTipMcoPlant() { return tipMcoPlant; } public void setTipMcoPlant(TipoMarcoPlantacion v) { tipMcoPlant = v; }
    public TipoPlantacion getTipPlant() { return tipPlant; } public void setTipPlant(TipoPlantacion v) { tipPlant = v; }
    public TipoTerreno getTipTer() { return tipTer; } public void setTipTer(TipoTerreno v) { tipTer = v; }
    public ValorFijo getValFij() { return valFij; } public void setValFij(ValorFijo v) { valFij = v; }
    public CodigoReduccionRdtos getCodRedRdto() { return codRedRdto; } public void setCodRedRdto(CodigoReduccionRdtos v) { codRedRdto = v; }
    public TipoSubvencionDeclaradaParcela getTipSubDecPar() { return tipSubDecPar; } public void setTipSubDecPar(TipoSubvencionDeclaradaParcela v) { tipSubDecPar = v; }
}
