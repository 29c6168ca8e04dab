// Stands in for the insurer's model class DatosPeritacion.
package es.agroseguro.tablet2020.model.datosperitacion;

public class DatosPeritacion {
    protected CapacidadProductiva capacidadProductiva;
    protected CodReduccion codReduccion;
    protected DifDias difDias;
    protected EstadoFenologico estadoFenologicoSiniestro1;
    protected EstadoFenologico estadoFenologicoSiniestro2;
    protected EstadoFenologico estadoFenologicoVisita1;
    protected EstadoFenologico estadoFenologicoVisita2;
    protected FechaRecoleccion fecRecol;
    protected FechaSiembraTrasplante fecSiemTrasp;
    protected FechaAnterior fechaAnterior;
    protected Floracion floracion;
    protected HojasEFB hojasEFB;
    protected IndicadorDO indicadorDO;
    protected Marco marcoPlantacion1;
    protected Marco marcoPlantacion2;
    protected MetrosLineales metReales;
    protected MinIndem minimoIndemnizable;
    protected NPlantas1Stro nPlantas1Stro;
    protected NPlantas2Stro nPlantas2Stro;
    protected NumeroUnidadesM2 numUnidM2;
    protected NumeroUnidades numUnidReales;
    protected PorcentajeMinIndem pMinIndAseg;
    protected POcupacion pOcupacion;
    protected ParcelaRecolectada parcelaRecolectada;
    protected PesoPina pesoPina;
    protected Polinizador polinizador;
    protected ProdPotencial prodPotencial;
    protected SistemaAlmacen sistemaAlmacen;
    protected ParcelaSuperficie superficieReal;
    protected ValorAsegurable valorAsegurable;
    protected VarPolinizador varPolinizador;
    protected VisitaAnterior visitaAnterior;
    protected MetrosCuadrados m2Reales;
    protected IndicadorDO indicadorDOOriginal;
    public CapacidadProductiva getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(CapacidadProductiva v) { capacidadProductiva = v; }
    public CodReduccion getCodReduccion() { return codReduccion; } public void setCodReduccion(CodReduccion v) { codReduccion = v; }
    public DifDias getDifDias() { return difDias; } public void setDifDias(DifDias v) { difDias = v; }
    public EstadoFenologico getEstadoFenologicoSiniestro1() { return estadoFenologicoSiniestro1; } public void setEstadoFenologicoSiniestro1(EstadoFenologico v) { estadoFenologicoSiniestro1 = v; }
    public EstadoFenologico getEstadoFenologicoSiniestro2() { return estadoFenologicoSiniestro2; } public void setEstadoFenologicoSiniestro2(EstadoFenologico v) { estadoFenologicoSiniestro2 = v; }
    public EstadoFenologico getEstadoFenologicoVisita1() { return estadoFenologicoVisita1; } public void setEstadoFenologicoVisita1(EstadoFenologico v) { estadoFenologicoVisita1 = v; }
    public EstadoFenologico getEstadoFenologicoVisita2() { return estadoFenologicoVisita2; } public void setEstadoFenologicoVisita2(EstadoFenologico v) { estadoFenologicoVisita2 = v; }
    public FechaRecoleccion getFecRecol() { return fecRecol; } public void setFecRecol(FechaRecoleccion v) { fecRecol = v; }
    public FechaSiembraTrasplante getFecSiemTrasp() { return fecSiemTrasp; } public void setFecSiemTrasp(FechaSiembraTrasplante v) { fecSiemTrasp = v; }
    public FechaAnterior getFechaAnterior() { return fechaAnterior; } public void setFechaAnterior(FechaAnterior v) { fechaAnterior = v; }
    public Floracion getFloracion() { return floracion; } public void setFloracion(Floracion v) { floracion = v; }
    public HojasEFB getHojasEFB() { return hojasEFB; } public void setHojasEFB(HojasEFB v) { hojasEFB = v; }
    public IndicadorDO getIndicadorDO() { return indicadorDO; } public void setIndicadorDO(IndicadorDO v) { indicadorDO = v; }
    public Marco getMarcoPlantacion1() { return marcoPlantacion1; } public void setMarcoPlantacion1(Marco v) { marcoPlantacion1 = v; }
    public Marco getMarcoPlantacion2() { return marcoPlantacion2; } public void setMarcoPlantacion2(Marco v) { marcoPlantacion2 = v; }
    public MetrosLineales getMetReales() { return metReales; } public void setMetReales(MetrosLineales v) { metReales = v; }
    public MinIndem getMinimoIndemnizable() { return minimoIndemnizable; } public void setMinimoIndemnizable(MinIndem v) { minimoIndemnizable = v; }
    public NPlantas1Stro getNPlantas1Stro() { return nPlantas1Stro; } public void setNPlantas1Stro(NPlantas1Stro v) { nPlantas1Stro = v; }
    public NPlantas2Stro getNPlantas2Stro() { return nPlantas2Stro; } public void setNPlantas2Stro(NPlantas2Stro v) { nPlantas2Stro = v; }
    public NumeroUnidadesM2 getNumUnidM2() { return numUnidM2; } public void setNumUnidM2(NumeroUnidadesM2 v) { numUnidM2 = v; }
    public NumeroUnidades getNumUnidReales() { return numUnidReales; } public void setNumUnidReales(NumeroUnidades v) { numUnidReales = v; }
    public PorcentajeMinIndem getPMinIndAseg() { return pMinIndAseg; } public void setPMinIndAseg(PorcentajeMinIndem v) { pMinIndAseg = v; }
    public POcupacion getPOcupacion() { return pOcupacion; } public void setPOcupacion(POcupacion v) { pOcupacion = v; }
    public ParcelaRecolectada getParcelaRecolectada() { return parcelaRecolectada; } public void setParcelaRecolectada(ParcelaRecolectada v) { parcelaRecolectada = v; }
    public PesoPina getPesoPina() { return pesoPina; } public void setPesoPina(PesoPina v) { pesoPina = v; }
    public Polinizador getPolinizador() { return polinizador; } public void setPolinizador(Polinizador v) { polinizador = v; }
    public ProdPotencial getProdPotencial() { return prodPotencial; } public void setProdPotencial(ProdPotencial v) { prodPotencial = v; }
    public SistemaAlmacen getSistemaAlmacen() { return sistemaAlmacen; } public void setSistemaAlmacen(SistemaAlmacen v) { sistemaAlmacen = v; }
    public ParcelaSuperficie getSuperficieReal() { return superficieReal; } public void setSuperficieReal(ParcelaSuperficie v) { superficieReal = v; }
    public ValorAsegurable getValorAsegurable() { return valorAsegurable; } public void setValorAsegurable(ValorAsegurable v) { valorAsegurable = v; }
    public VarPolinizador getVarPolinizador() { return varPolinizador; } public void setVarPolinizador(VarPolinizador v) { varPolinizador = v; }
    public VisitaAnterior getVisitaAnterior() { return visitaAnterior; } public void setVisitaAnterior(VisitaAnterior v) { visitaAnterior = v; }
    public MetrosCuadrados getM2Reales() { return m2Reales; } public void setM2Reales(MetrosCuadrados v) { m2Reales = v; }
    public IndicadorDO getIndicadorDOOriginal() { return indicadorDOOriginal; } public void setIndicadorDOOriginal(IndicadorDO v) { indicadorDOOriginal = v; }
}
