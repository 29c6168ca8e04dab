/*
 * MyBatis mapper for the historic records. It lists, fetches, inserts, updates and deletes rows
 * mapped to TablaHistorico in two forms: a standard form keyed by hojaCampo, plan, nif and
 * referencia, and an ISTC form keyed by anio, inspeccion, plan, nif and referencia. The @Param
 * names are the names the mapped SQL statements use for each argument, so renaming one here breaks
 * that binding.
 */
package agro.tasclient.historico.dao;

import agro.tasclient.historico.model.TablaHistorico;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface HistoricoMapper {

	public List<TablaHistorico> listadoHistoricos();
	public TablaHistorico recuperarHistoricoPorClavePrimaria(@Param("hojaCampo")Integer hojaCampo, @Param("plan") Integer plan, @Param("nif") String nif, @Param("referencia") String referencia);
	/**
	 * Uses the same key as the lookup above; HistoricoService reads only getPdf() from the row it
	 * returns.
	 */
	public TablaHistorico recuperarPDFPorClavePrimaria(@Param("hojaCampo")Integer hojaCampo, @Param("plan") Integer plan, @Param("nif") String nif, @Param("referencia") String referencia);

	public void crearHistorico(@Param("historico")TablaHistorico historico);
	public void crearHistoricoISTC(@Param("historico")TablaHistorico historico);
	public void modificarHistorico (@Param("historico")TablaHistorico historico);
	public void borrarHistorico(@Param("hojaCampo")Integer hojaCampo, @Param("plan") Integer plan, @Param("nif") String nif, @Param("referencia") String referencia);
	public void borrarHistoricoISTC(@Param("anio")Integer anio, @Param("inspeccion") Integer inspeccion, 
			@Param("plan")Integer plan, @Param("nif")String nif, @Param("referencia")String referencia);
	
	//ISTC
	public List<TablaHistorico> listadoHistoricosISTC();
	public TablaHistorico recuperarPDFPorClavePrimariaISTC(@Param("anio")Integer anio, @Param("inspeccion") Integer inspeccion, 
			@Param("plan")Integer plan, @Param("nif")String nif, @Param("referencia")String referencia);
	public void modificarHistoricoISTC(@Param("historico") TablaHistorico historico);
}
