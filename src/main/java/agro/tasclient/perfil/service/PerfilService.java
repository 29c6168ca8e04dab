/*
 * Runs perito reads and writes through PerfilMapper. Every write except eliminarPeritoSecundario
 * begins a transaction on the shared TransactionManager, calls the mapper, and commits; any
 * exception rolls back and returns false. eliminarPeritoSecundario rethrows instead. Reads call
 * the mapper without a transaction. The principal lookup and both existence checks load the whole
 * list through obtenerPeritos and filter it in memory.
 */
package agro.tasclient.perfil.service;

import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.perfil.dao.PerfilMapper;
import agro.tasclient.perfil.model.Perito;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PerfilService {
	/**
	 * A mapper is requested from the factory on each call; none is kept in a field.
	 */
	private PerfilMapper getDao() {
		return DAOFactory.INSTANCE.createDAO(PerfilMapper.class);
	}

	public boolean updatePeritoBBDD(Perito perito) {
		try {
			TransactionManager.INSTANCE.begin();
			getDao().updatePeritoBBDD(perito);
			TransactionManager.INSTANCE.commit();
		} catch (Exception ex) {
			// false means the update was rolled back.
			TransactionManager.INSTANCE.rollback();
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Same contract as the update, but the exception is dropped without being printed.
	 */
	public boolean insertPeritoBBDD(Perito perito) {
		try {
			TransactionManager.INSTANCE.begin();
			getDao().insertPeritoBBDD(perito);
			TransactionManager.INSTANCE.commit();
		} catch (Exception ex) {
			TransactionManager.INSTANCE.rollback();
			return false;
		}
		return true;
	}

	/**
	 * The int arguments are boxed to the Integer parameters the mapper declares.
	 */
	public boolean updateTiposDocumentos(int numero, int year) {
		try {
			TransactionManager.INSTANCE.begin();
			getDao().updateTiposDocumentos(numero, year);
			TransactionManager.INSTANCE.commit();
		} catch (Exception ex) {
			TransactionManager.INSTANCE.rollback();
			return false;
		}
		return true;
	}

	public boolean eliminarPeritoPrincipal(String perito) {
		try {
			TransactionManager.INSTANCE.begin();
			getDao().eliminarPeritoPrincipal(perito);
			TransactionManager.INSTANCE.commit();
		} catch (Exception ex) {
			TransactionManager.INSTANCE.rollback();
			return false;
		}
		return true;
	}

	/**
	 * No transaction; the code is bound to the mapper parameter named nif.
	 */
	public Perito cargarDatosPerito(String codPerito) {
		return getDao().cargarDatosPerito(codPerito);
	}

	public List<Perito> obtenerPeritos() {
		List<Perito> resultadoMybatis = getDao().obtenerPeritos();
		// Null and empty results both become a new empty list, so callers never receive null.
		if (resultadoMybatis == null || resultadoMybatis.isEmpty()) {
			resultadoMybatis = new ArrayList<>();
		}
		return resultadoMybatis;
	}

	public List<Perito> obtenerPeritosActivos() {
		List<Perito> resultadoMybatis = getDao().obtenerPeritosActivos();
		if (resultadoMybatis == null || resultadoMybatis.isEmpty()) {
			resultadoMybatis = new ArrayList<>();
		}
		return resultadoMybatis;
	}

	/**
	 * Returns nothing; success means no exception was thrown.
	 */
	public void eliminarPeritoSecundario(String nif) {
		try {
			TransactionManager.INSTANCE.begin();
			getDao().eliminarPeritoSecundario(nif);
			TransactionManager.INSTANCE.commit();
		} catch (Exception ex) {
			// Rolls back and passes the failure on to the caller.
			TransactionManager.INSTANCE.rollback();
			throw new RuntimeException(ex);
		}

	}
	
	/**
	 * Returns the code of the first perito with tipo "1", parsed as an Integer. For example, code
	 * "0123" gives 123. A code that is not numeric throws inside the try and yields null.
	 */
	public Integer obtenerCodigoPeritoPrincipal() {
		try {
			List<Perito> listaPeritos = obtenerPeritos();
			if (listaPeritos != null) {
				for (int i = 0; i < listaPeritos.size(); i++) {
					if ("1".equals(listaPeritos.get(i).getTipo())) {
						return Integer.valueOf(listaPeritos.get(i).getCodPerito());
					}
				}
			}
		} catch (Exception e) {
			// Sin perito principal válido se devuelve null
		}
		return null;
	}
	
	/**
	 * True when an active perito with tipo "2" holds this code. Active means fBaja is null or
	 * later than now. For example, fBaja tomorrow counts, while fBaja yesterday does not.
	 */
	public boolean existePeritoPrincipalEnSecundarios(String codPerito) {
		boolean existePrincipal = false;
		List<Perito> listaPeritos = obtenerPeritos();
		if (listaPeritos != null && listaPeritos.size() > 0) {
			existePrincipal = listaPeritos.stream()
					.filter(perito -> (perito.getCodPerito().equals(codPerito)) && "2".equals(String.valueOf(perito.getTipo())) && (perito.getfBaja()==null || perito.getfBaja().after(new Date())))
					.findAny().isPresent();
		}
		return existePrincipal;
	}

	/**
	 * True when another active perito already uses codPerito.
	 */
	public boolean existeCodigoPeritoSecundario(String codPerito, String nif) {
		boolean existeCodPerito = false;
		List<Perito> listaPeritos = obtenerPeritos();
		if (listaPeritos != null && listaPeritos.size() > 0) {
			// Same activity rule as above, but any tipo matches; the perito with this NIF (the one
			// being modified) does not count.
			existeCodPerito = listaPeritos.stream()
					.filter(perito -> (perito.getCodPerito().equals(codPerito)) && !perito.getNif().equals(nif) && (perito.getfBaja()==null || perito.getfBaja().after(new Date())))
					.findAny().isPresent();
		}
		return existeCodPerito;
	}

	/**
	 * Returns the tablet model's Perito type, looked up by code without a transaction.
	 */
	public es.agroseguro.tablet2020.model.tasacionhc.Perito obtenerPeritoXCodigo(String codigo) {
		return getDao().obtenerPeritoXCodigo(codigo);
	}
}
