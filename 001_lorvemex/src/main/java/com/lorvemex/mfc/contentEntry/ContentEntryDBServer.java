package com.lorvemex.mfc.contentEntry;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.EndDateTimeValueFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IPurgeableServer;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.PageInfo;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.NetworkUtils;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.http.client.utils.URIBuilder;

public class ContentEntryDBServer extends BaseDBServer<IContentEntryKey, IContentEntry>
								  implements IContentEntryServer, IPurgeableServer {
	Logger logger = Logger.getLogger(ContentEntryDBServer.class);
	public static final String LIST_ALL_METHOD = "listAll";
	
	private static final String REPO_PROTOCOL_PREFIX = "repo://";
	private static final String APPLICATION_HOME_PROTOCOL_PREFIX = "lorvemex-home://";
	private static final String ACTION_NAME = "action";
	private static final String FILENAME_PARAM = "filename";
	private static final String DELETE_ACTION_PARAM = "deleteFile";
	/**
	 * Read once, when the class loads; local paths for home URLs are built by appending to this
	 * string.
	 */
	private static final String APPLICATION_HOME = PropertyRegistry.getApplicationCommonDataHome();
	@Override
	public QName getServerQName() throws DatabaseException {
		return ContentEntry.ENTITY_QNAME;
	}
	
	/**
	 * Column names passed to list for listAll; they match the propOrder of ContentEntry.
	 */
	private static final List<String> ALL_COLUMNS = Arrays.asList("lastUpdated",
																  "url",
																  "contentEntryId",
																  "status");
	
	@Override
	public List<IKeyedListElement> listAll(IListCriteria criteria)
			throws DatabaseException {
		return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
	}
	
	@Override
	public void delete(IContentEntryKey key) throws DatabaseException, NoSuchRecordException {
		// The entry is loaded first so its URL is still known after the record is gone.
		ContentEntry contentEntry = (ContentEntry)load(key, LockType.READ_LOCK);
		String url = contentEntry.getUrl();

		super.delete(key);
		// The record is already deleted here, so a failed file deletion is only logged and the
		// call still succeeds.
		try {
			deleteFile(url);
		}catch(Exception e) {
			logger.log(1000, "Content Entry file deletion failed", e);
		}
	}
	
	public int purge(Date purgeDate) throws DatabaseException {
		IListCriteria listCriteria = new ListCriteria();
		//purge all inactive content entries last updated up to the given purge date
		listCriteria.getFilters().add(new EndDateTimeValueFilter("LastUpdated", purgeDate));
		listCriteria.getFilters().add(new TextValueFilter("Status", ContentEntryStatus.INACTIVE));
		listCriteria.setPageInfo(new PageInfo());
		List<IKeyedListElement> purgeList = listAll(listCriteria);
		
		IContentEntry contentEntry = null;
		// Each listed entry is loaded, its record deleted, then its file; an IOException or
		// URISyntaxException is logged and the loop moves on.
		for (IKeyedListElement entry : purgeList) {
			try {
				IContentEntryKey key = (IContentEntryKey)entry.getKey();
				contentEntry = (ContentEntry)load(key, LockType.READ_LOCK);
				//delete the entry
				super.delete(contentEntry.getKey());
				//delete the file
				deleteFile(contentEntry.getUrl());
			} catch (IOException e) {
				logger.log(1000, String.format("Content Entry deletion failed for key : %s with Url : %s", contentEntry.getKey(), contentEntry.getUrl()), e);
			}catch(URISyntaxException e) {
				logger.log(1000, String.format("Content Entry url : %s is invalid for key :%s", contentEntry.getUrl(), contentEntry.getKey()), e);
			}
		}
		// Returns the number of entries listed, which includes entries whose file deletion failed.
		return purgeList.size();
	}
	
	private void deleteFile(String url) throws IOException, URISyntaxException {
		if(url.startsWith(REPO_PROTOCOL_PREFIX)) {
			url = url.substring(REPO_PROTOCOL_PREFIX.length());
			deleteRemoteFile(url);
		}else if(url.startsWith(APPLICATION_HOME_PROTOCOL_PREFIX)) {//url from application home - delete file
			//e.g.lorvemex-home://cache/com.lorvemex.mfc.contentEntry/ContentEntry/0ir8i2h9neu/test_file.txt
			url = url.substring(APPLICATION_HOME_PROTOCOL_PREFIX.length());
			url = APPLICATION_HOME.concat(url);
			if(!isWithinApplicationHome(url)) {
				throw new IOException("File is outside the application home. File : " + url);
			}
			deleteLocalFile(url);
		}else {
			//not supported
			logger.log(1000, String.format("Not Supported. File %s was not deleted", url));
		}
	}
	
	private boolean isWithinApplicationHome(String path) throws IOException {
		// Canonical paths resolve ".." and links before comparing.
		String base = new File(APPLICATION_HOME).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// The trailing separator stops a sibling such as /data/home2 from matching /data/home; the
		// home directory itself also fails to match.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
	
	private void deleteLocalFile(String url) throws IOException {
		File file = new File(url);
		// A missing file raises FileNotFoundException; delete logs it, and purge catches it as an
		// IOException.
		if(file.exists()) {
			if(!deleteFile(file)) {
				throw new IOException("File deletion failed. File :" + url);
			}
		}else {
			throw new FileNotFoundException("File : " + url);
		}
	}
	
	private void deleteRemoteFile(String url) throws IOException, URISyntaxException {
		String fileRepoUrl = PropertyRegistry.getCoreConfigs().getFileRepositoryServerUrl();
		// With no repository configured, the method logs and returns without error, so the caller
		// treats the file as handled.
		if(fileRepoUrl == null) {
			logger.log(1000,"File reposiotry url could not be resolved.");
			return;
		}
		// Builds the repository URL with action=deleteFile and filename=<path> appended as encoded
		// query parameters.
		URIBuilder builder = new URIBuilder(fileRepoUrl);
		builder.addParameter(ACTION_NAME, DELETE_ACTION_PARAM);
		builder.addParameter(FILENAME_PARAM, url);
		URL fileUrl = builder.build().toURL();
		URLConnection connection = NetworkUtils.openConnection(fileUrl);
		// Only HTTP connections are checked; for any other connection type the method returns
		// without verifying anything.
		if(connection instanceof HttpURLConnection) {
			HttpURLConnection httpConnection = (HttpURLConnection)connection;
			try {
				//if the url responds with 200, file deletion is successful.
				if(httpConnection.getResponseCode() != 200) {
					throw new IOException(String.format("Remote file deletion failed for url : %s due to %s", url, httpConnection.getResponseMessage()));
				}
			} finally {
				httpConnection.disconnect();
			}
		}
	}
	
	/**
	 * Deletes depth-first and stops at the first child that fails, leaving the remaining files in
	 * place.
	 */
	private boolean deleteFile(File dir) {
	    if (dir.isDirectory()) {
	        File[] children = dir.listFiles();
	        for (int i=0; i<children.length; i++) {
	        	boolean success = deleteFile(children[i]);
	            if (!success) {
	                return false;
	            }
	        }
	    }
	    // A directory can only be removed once its children are gone, so it is deleted last.
	    return dir.delete();
	}	
	
	@Override
	public void delete(IListCriteria criteria) throws DatabaseException {
		throw new UnsupportedOperationException("ContentEntry Delete method is not supported");
	}
	
	public void deleteAll() throws DatabaseException {
		throw new UnsupportedOperationException("ContentEntry DeleteAll method is not supported");
	}

	@Override
	public void setStatus(IContentEntryKey contentEntryKey, ContentEntryStatus contentEntryStatus)
			throws NoSuchRecordException, DatabaseException {
		// The entry is loaded, its status changed, then saved whole; the ContentEntry setter
		// performs no validation.
		ContentEntry contentEntry = (ContentEntry)load(contentEntryKey, LockType.READ_LOCK);
		contentEntry.setStatus(contentEntryStatus);
		super.save(contentEntry);
	}

}
