/*
 * Builds Lucene full-text indexes of menu items, one index directory per menu, at a path made from
 * the index directory, the index name and the menu key's file path without its extension. When a
 * menu is supplied, its index is built only if that directory is still empty; otherwise every menu
 * is loaded from the menu server and its index is recreated. Before indexing, listPackageProcesses
 * maps each process id to its package process, and indexMenuFolder walks the menu tree, adding one
 * document per item with process items enriched from their primary message bundles. The writer and
 * directory are closed in finally blocks on both success and failure.
 */
package com.lorvemex.mfc.menu.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.localisation.IResourceBundle;
import com.lorvemex.core.localisation.ResourceBundleManager;
import com.lorvemex.core.packages.IMessageResourceElement;
import com.lorvemex.core.packages.IPackage;
import com.lorvemex.core.packages.IPackageKey;
import com.lorvemex.core.packages.IPackageProcess;
import com.lorvemex.core.packages.IPackageServer;
import com.lorvemex.core.persistence.EntityKeyFilePathConstructor;
import com.lorvemex.core.persistence.IFilePathConstructor;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.menu.IExecuteProcessMenuItem;
import com.lorvemex.mfc.menu.IMenu;
import com.lorvemex.mfc.menu.IMenuElement;
import com.lorvemex.mfc.menu.IMenuFolder;
import com.lorvemex.mfc.menu.IMenuItem;
import com.lorvemex.mfc.menu.IMenuKey;
import com.lorvemex.mfc.menu.IMenuServer;
import com.lorvemex.mfc.menu.Menu;
import com.lorvemex.mfc.menu.MenuDataTypes;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

@SuppressWarnings("nls")
@Inputs({
	// The menu input is optional and switches the mode: with it, only that menu is indexed;
	// without it, all menus are.
	@Input(name = "lorvemex.mfc.menu.Menu", type = IMenu.class),
	@Input(name = "lorvemex.search.IndexName", type = String.class, required = true),
	@Input(name = "lorvemex.search.IndexDirectoryName", type = String.class)
})
@Outcomes("Success")
public class IndexMenuAction implements IUIAction {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(IndexMenuAction.class.getName());

	public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
			IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException {

		String indexName = (String) UIActionFunctions.getRequiredDataItem(inputData,
				"lorvemex.search.IndexName");
		String indexDirectory = (String) UIActionFunctions.getOptionalDataItem(inputData,
				"lorvemex.search.IndexDirectoryName");

		IMenu menu = (IMenu) UIActionFunctions.getOptionalDataItem(inputData, MenuDataTypes.MENU_DATA);
		IndexWriter indexWriter = null;
		Directory dir = null;
		try {
			// Turns an entity key into a relative file path; the text after its last dot is cut
			// off below to name the menu's index folder.
			IFilePathConstructor<IEntityKey> keyPathConstructor = (IFilePathConstructor) new EntityKeyFilePathConstructor();
			if (menu != null) {
				String key = keyPathConstructor.getFilePath(menu.getKey());
				// For a key path like a/b.ext the folder becomes indexName, a separator, then a/b;
				// a path with no dot makes lastIndexOf return -1, substring throws, and the catch
				// below wraps it.
				dir = getDirectory(indexDirectory, indexName + File.separatorChar
						+ key.substring(0, key.lastIndexOf('.')));
				// A null or empty listing means no index has been written here yet.
				String[] files = dir.list();
				// Only build the index for a single menu if it does not exist yet
				if (files == null || files.length == 0) {
					Map<String, IPackageProcess> packageProcesses = listPackageProcesses();
					// Passing true creates a new index, replacing any index already in the
					// directory.
					indexWriter = new IndexWriter(dir, createAnalyzer(), true,
							IndexWriter.MaxFieldLength.LIMITED);
					// Caps the number of tokens indexed per field at 25000; tokens past that are
					// not indexed.
					indexWriter.setMaxFieldLength(25000);
					indexMenuFolder(indexWriter, menu, packageProcesses, new Stack<String>());
					indexWriter.close();
					indexWriter = null;
				} else {
					// Returning here still runs the finally block, which closes the directory.
					return CoreUIOutcomes.SUCCESS_OUTCOME;
				}
			} else {
				// No existence check in this branch, so every menu's index is rebuilt each run.
				Map<String, IPackageProcess> packageProcesses = listPackageProcesses();
				IMenuServer menuServer = (IMenuServer) EntityServerProxy.getServer(Menu.ENTITY_QNAME);
				List<IKeyedListElement> list = menuServer.listAll(new ListCriteria());
				for (IKeyedListElement elem : list) {
					// List elements carry only keys and descriptions, so each menu is loaded in
					// full under a read lock.
					menu = (IMenu) menuServer.load((IMenuKey) elem.getKey(), LockType.READ_LOCK);
					String key = keyPathConstructor.getFilePath(menu.getKey());
					dir = getDirectory(indexDirectory, indexName + File.separatorChar
							+ key.substring(0, key.lastIndexOf('.')));
					indexWriter = new IndexWriter(dir, createAnalyzer(), true,
							IndexWriter.MaxFieldLength.LIMITED);
					indexWriter.setMaxFieldLength(25000);
					indexMenuFolder(indexWriter, menu, packageProcesses, new Stack<String>());
					// Segments are merged before closing, which is done only in the all-menus
					// branch.
					indexWriter.optimize();
					indexWriter.close();
					// Nulling writer and directory after closing keeps the finally block from
					// closing them again.
					indexWriter = null;
					dir.close();
					dir = null;
				}
			}
		} catch (Exception e) {
			throw new UIProcessException(e, "ErrorRunningAction", "Error producing menu index.");
		} finally {
			// The nested finally closes the directory even when closing the writer throws; a
			// directory close failure is only logged.
			try {
				if (indexWriter != null) {
					indexWriter.close();
				}
			} catch (Exception e) {
				throw new UIProcessException(e, "ErrorRunningAction", "Error producing menu index.");
			} finally {
				try {
					if (dir != null) {
						dir.close();
					}
				} catch (IOException e) {
					logger.log(1000, "Failed to close menu index directory.", e);
				}
			}
		}
		return CoreUIOutcomes.SUCCESS_OUTCOME;
	}

	// Returns process id to package process for all packages; a duplicate id keeps the one from
	// the package read last, and a package that fails to load is logged and skipped, while a
	// failure to list packages is logged and rethrown.
	private Map<String, IPackageProcess> listPackageProcesses() throws UIProcessException {
		Map<String, IPackageProcess> packageProcesses = new HashMap<String, IPackageProcess>();
		IDataAccessSession session = null;
		IDataAccessTransaction transaction = null;
		try {
			session = DataAccessContext.getCurrentSession();
			// The transaction spans all package loads and is committed in finally whether or not
			// they succeeded; a commit failure is swallowed.
			transaction = session.beginTransaction();
			
			IPackageServer packServer = (IPackageServer) EntityServerProxy
					.getServer(com.lorvemex.core.packages.Package.ENTITY_QNAME);
			List<IKeyedListElement> packageList = packServer.listAll(new ListCriteria());
			for (IKeyedListElement elem : packageList) {
				IPackageKey key = (IPackageKey) elem.getKey();
				// Null or empty keys cannot be loaded, so they are logged by description and
				// skipped.
				if (key != null && !key.isEmpty()) {
					try {
						IPackage pack = (IPackage) packServer.load(key, LockType.READ_LOCK);

						for (IPackageProcess packageProcess : pack.getProcesses()) {
							packageProcesses.put(packageProcess.getProcessId(), packageProcess);
						}
					} catch (Exception ex) {
						logger.log(1000, "Failed to list applications for package: " + key, ex);
					}
				} else {
					logger.log(1000, "Found empty package key for package: "
							+ elem.getDescription());
				}

			}
		} catch (Exception e) {
			logger.log(1000, "Failed to list applications.", e);
			throw new UIProcessException(e);
		} finally {
			try {
				if (transaction != null) {
					transaction.commit();
				}
			} catch (Exception e) {
			}
		}
		return packageProcesses;
	}

	// Depth-first walk; the path stack holds the ids of the folders from the top menu down to the
	// current folder, and the push/pop around each recursion restores it for the next sibling.
	private void indexMenuFolder(IndexWriter indexWriter, IMenuFolder menu,
			Map<String, IPackageProcess> packageProcesses, Stack<String> path)
			throws CorruptIndexException, IOException {
		for (IMenuElement elem : menu.getSubMenuList()) {
			if (elem instanceof IMenuFolder) {
				path.push(elem.getElementId());
				indexMenuFolder(indexWriter, (IMenuFolder) elem, packageProcesses, path);
				path.pop();
			} else if (elem instanceof IMenuItem) {

				Document doc = new Document();
				// Collects the element id, label, process id and bundle texts, separated by
				// spaces, as one free-text field for process items.
				StringBuffer messages = new StringBuffer();

				messages.append(elem.getElementId());
				messages.append(' ');
				messages.append(elem.getLabel());

				doc.add(new Field("elementId", elem.getElementId(), Field.Store.YES, Field.Index.ANALYZED));
				// A null label is stored as an empty string rather than passed to Field.
				Field labelField = new Field("label", elem.getLabel() == null ? "" : elem.getLabel(),
						Field.Store.YES, Field.Index.ANALYZED);
				// The label keeps the default weight of 1.0, while messages and processId get 0.1
				// and 0.5 below, so label matches rank higher.
				labelField.setBoost(1.0f);
				doc.add(labelField);

				// Only process items get messages, processId and path fields; other items carry
				// just elementId and label.
				if (elem instanceof IExecuteProcessMenuItem) {

					messages.append(' ');
					messages.append(((IExecuteProcessMenuItem) elem).getProcessId());
					messages.append(' ');

					IPackageProcess process = packageProcesses.get(((IExecuteProcessMenuItem) elem)
							.getProcessId());
					if (process != null) {
						for (IMessageResourceElement resource : process.getMessageResourceClasses()) {
							// Only primary bundles are read; every base key's string value is
							// appended, so searches can match the process's text.
							if (resource.getPrimary()) {
								try {
									IResourceBundle bundle = ResourceBundleManager.getBundle(resource
											.getClassName());
									Iterator<String> keys = bundle.getBaseKeysIterator();
									while (keys.hasNext()) {
										String key = keys.next();
										String value = bundle.getStringResource(key);
										messages.append(value);
										messages.append(' ');
									}
								} catch (Exception e) {
									// A bundle that fails to load is logged and skipped; the item
									// is still indexed.
									logger.log(1000, "Failed to read message resource: "
											+ resource.getClassName(), e);
								}
							}
						}
					}
					Field messagesField = new Field("messages", messages.toString(), Field.Store.YES,
							Field.Index.ANALYZED_NO_NORMS, Field.TermVector.WITH_POSITIONS_OFFSETS);
					messagesField.setBoost(0.1f);
					doc.add(messagesField);

					Field processIdField = new Field("processId",
							((IExecuteProcessMenuItem) elem).getProcessId(), Field.Store.YES,
							Field.Index.ANALYZED);
					processIdField.setBoost(0.5f);
					doc.add(processIdField);
					// Folder ids are joined with a pipe, then a pipe and the element id are added:
					// folders a and b joined as a|b, with item x, give a|b|x.
					doc.add(new Field("path", StringUtils.stringArrayToDelimitedString(path
							.toArray(new String[0]), 0, "|")
							+ "|" + elem.getElementId(), Field.Store.YES, Field.Index.ANALYZED));
				}

				indexWriter.addDocument(doc);
			}
		}
	}

	// Protected so a subclass can supply another analyzer; a new one is created for each writer.
	protected Analyzer createAnalyzer() {
		return new StandardAnalyzer();
	}

	// The directory and name are joined with a forward slash, while the name itself may contain
	// the platform separator.
	private Directory getDirectory(String indexDirectory, String indexName) throws IllegalStateException,
			IOException {
		return FSDirectory.getDirectory(indexDirectory + "/" + indexName);
	}

}
