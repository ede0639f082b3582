/*
 * Runs a full-text search over a per-menu Lucene index and returns the hits as a list of maps.
 * execute reads the inputs, finds the index directory from the menu key's file path and builds
 * several weighted label, processId and messages queries from the expression's terms. It merges
 * them into one query, collects the top 100 hits and turns each hit into a map of its stored
 * fields plus a highlight, a score and a tooltip. The searcher and the directory are closed in the
 * finally block whether or not the search fails.
 */
package com.lorvemex.mfc.menu.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.persistence.EntityKeyFilePathConstructor;
import com.lorvemex.core.persistence.IFilePathConstructor;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.menu.IMenu;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.FuzzyQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocCollector;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * Searches the menu index for the given expression and outputs the matching entries.
 */
@Inputs( { @Input(name = "lorvemex.search.Expression", type = String.class, required = true),
		   @Input(name = "lorvemex.search.IndexName", type = String.class, required = true),
		   @Input(name = "lorvemex.search.IndexDirectoryName", type = String.class),
		   @Input(name = "lorvemex.mfc.menu.Menu", type = IMenu.class, required = true)
})
@Outputs(@Output(name = "lorvemex.coreUI.List", type = List.class))
@Outcomes( { "Success"})
public class SearchIndexAction implements IUIAction
{

	private static final long serialVersionUID = 1L;

	/** The logger. */
	private static Logger logger = Logger.getLogger(SearchIndexAction.class.getName());
	
	// Needed for the raw-type cast of the file path constructor further down.
	@SuppressWarnings("unchecked")
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
					throws UIProcessException, ApplicationProcessException
	{
		String expression = (String)UIActionFunctions.getRequiredDataItem(inputData,"lorvemex.search.Expression");
		IMenu menu = (IMenu) UIActionFunctions.getRequiredDataItem(inputData,"lorvemex.mfc.menu.Menu");
		String indexName = (String) UIActionFunctions.getRequiredDataItem(inputData,"lorvemex.search.IndexName");
		String indexDirectory = (String) UIActionFunctions.getOptionalDataItem(inputData,"lorvemex.search.IndexDirectoryName");

		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		Directory directory = null;
		IndexSearcher indexSearcher = null;
		
		try
		{
			// An empty expression skips the search, so an empty list is still set as output and
			// the outcome is Success.
			if (StringUtils.notEmpty(expression))
			{
				// Lowercased because Term, PrefixQuery and FuzzyQuery terms are not analysed, so
				// they only match index terms stored in lower case.
				expression = expression.toLowerCase();
				// Fuzzy queries need this many leading characters to match exactly. It is capped
				// by the whole expression's length, so "ab" gives 2 and "abcd" gives 3.
				int prefixLength = 3;
				if(expression.length() < 3)
				{
					prefixLength = expression.length();
				}
				IFilePathConstructor<IEntityKey>filePathConstructor = (IFilePathConstructor) new EntityKeyFilePathConstructor();
				String file = filePathConstructor.getFilePath(menu.getKey());
				// The index path is the menu's file path with its extension dropped, so
				// "x/menu1.xml" becomes indexName + separator + "x/menu1". A path with no '.'
				// makes substring throw, and the catch below wraps that.
				directory = getDirectory(indexDirectory,indexName+File.separatorChar+file.substring(0, file.lastIndexOf('.')));
				indexSearcher = new IndexSearcher(directory);

				// At most 100 hits are kept, best score first.
				final TopDocCollector results = new TopDocCollector(100);
				PhraseQuery messagesPhraseQuery = new PhraseQuery();
				
				StringBuilder fuzzyExpression = new StringBuilder();
				
				// do not search for wild card characters
				String strippedExpression = expression.replace('~', ' ');
				// Replacing with a space rather than deleting splits "ab*cd" into the two terms
				// "ab" and "cd".
				strippedExpression = strippedExpression.replace('*', ' ');
				strippedExpression = strippedExpression.replace('?', ' ');
				
				BooleanQuery labelPrefixQuery = new BooleanQuery();
				BooleanQuery labelQuery = new BooleanQuery();
				
				// Consecutive or leading spaces give empty terms, which go into every query like
				// any other term.
				String[] terms = strippedExpression.split(" ");
				for (String term : terms)
				{
					// The term feeds the prefix, phrase and fuzzy queries. The base query below
					// uses the same terms.
					
					labelPrefixQuery.add(new PrefixQuery(new Term("label", term)),BooleanClause.Occur.MUST);
					
					messagesPhraseQuery.add(new Term("label",term));
					
					fuzzyExpression.append(term + "~ ");
					
					Term labelTerm = new Term("label",term);
					// A similarity of 0.1 is very loose, so many label terms that share the first
					// prefixLength characters will match.
					Query query = new FuzzyQuery(labelTerm,0.1f,prefixLength);
					labelQuery.add(query,BooleanClause.Occur.SHOULD);
				}
				
				// processId and messages each match when any of the fuzzy terms occurs in them.
				BooleanQuery processIdQuery = new BooleanQuery();
				BooleanQuery messagesQuery = new BooleanQuery();
				for (String term : terms)
				{
					processIdQuery.add(new FuzzyQuery(new Term("processId",term),0.1f,prefixLength),BooleanClause.Occur.SHOULD);
					messagesQuery.add(new FuzzyQuery(new Term("messages",term),0.1f,prefixLength),BooleanClause.Occur.SHOULD);
				}
				
				// Add weighting of search terms
				// The more weight the higher up the query appears in the search result
				// labelPrefixQuery = all term prefixes must exist in label
				labelPrefixQuery.setBoost(10.0f);
				// labelQuery = any of the fuzzy terms exist in label
				labelQuery.setBoost(1.0f);
				// processId has less weight than label
				processIdQuery.setBoost(0.5f);
				// messages is less important than label or processId
				messagesQuery.setBoost(0.1f);
				
				// An expression made only of spaces or wildcards, such as "**", splits to an empty
				// array, so nothing is searched.
				if(terms.length > 0)
				{
					Term firstQueryTerm = new Term("label",terms[0]);
					// Unlike the other fuzzy queries, this one always uses a prefix length of 3.
					Query baseQuery = new FuzzyQuery(firstQueryTerm,0.1f,3);

					for (int i = 1; i < terms.length; i ++)
					{
						// Term i is searched in the field "label" + i, so "red car" looks for
						// "car" in "label1". combine merges the queries into one in which each is
						// an optional clause.
						baseQuery = baseQuery.combine(new Query[] {baseQuery, new FuzzyQuery(new Term("label"+i,terms[i]),0.1f,3)});
					}
					
					// The boosts set above decide the order of hits: a label holding every term
					// prefix (10) outranks a fuzzy label match (1), processId (0.5) and messages
					// (0.1).
					baseQuery = baseQuery.combine(new Query[] {baseQuery, labelPrefixQuery, labelQuery, processIdQuery ,messagesQuery});
					
					indexSearcher.search(baseQuery, results);

					TopDocs docs = results.topDocs();

					PhraseQuery scorerMessages = new PhraseQuery();
					// strip special characters before building the highlight query
					
					strippedExpression = strippedExpression.replace('[', ' ');
					strippedExpression = strippedExpression.replace(']', ' ');
					strippedExpression = strippedExpression.replace('{', ' ');
					strippedExpression = strippedExpression.replace('}', ' ');
					strippedExpression = strippedExpression.replace('(', ' ');
					strippedExpression = strippedExpression.replace(')', ' ');
					strippedExpression = strippedExpression.replace('!', ' ');
					strippedExpression = strippedExpression.replace('"', ' ');
					strippedExpression = strippedExpression.replace('^', ' ');
					strippedExpression = strippedExpression.replace(':', ' ');
					strippedExpression = strippedExpression.replace('<', ' ');
					strippedExpression = strippedExpression.replace('>', ' ');
					strippedExpression = strippedExpression.replace('\u00a3', ' ');
					strippedExpression = strippedExpression.replace('$', ' ');
					strippedExpression = strippedExpression.replace('%', ' ');
					strippedExpression = strippedExpression.replace('&', ' ');
					strippedExpression = strippedExpression.replace('_', ' ');
					strippedExpression = strippedExpression.replace('-', ' ');
					strippedExpression = strippedExpression.replace('+', ' ');
					strippedExpression = strippedExpression.replace('=', ' ');
					strippedExpression = strippedExpression.replace('#', ' ');
					strippedExpression = strippedExpression.replace(';', ' ');
					strippedExpression = strippedExpression.replace('@', ' ');
					strippedExpression = strippedExpression.replace('\'', ' ');
					strippedExpression = strippedExpression.replace('/', ' ');
					strippedExpression = strippedExpression.replace('.', ' ');
					strippedExpression = strippedExpression.replace(',', ' ');
					strippedExpression = strippedExpression.replace('\\', ' ');
					strippedExpression = strippedExpression.replace('|', ' ');
					strippedExpression = strippedExpression.replace('`', ' ');
					strippedExpression = strippedExpression.replace('\u00ac', ' ');
					
					// The terms are split again after the extra stripping, so the highlight query
					// can hold more terms than the search query did.
					terms = strippedExpression.split(" ");
					for(String term: terms)
					{
						scorerMessages.add(new Term("messages", QueryParser.escape(term)));
					}

					// Visits each collected hit once, in score order.
					for (int i = 0; i < docs.scoreDocs.length; i ++)
					{
						ScoreDoc hitDoc = docs.scoreDocs[i];
						Document doc = indexSearcher.doc(hitDoc.doc);

						QueryScorer scorer = new QueryScorer(scorerMessages);
						Highlighter highlighter = new Highlighter(scorer);
						
						// The messages text is tokenised with the analyser so the highlighter can
						// find the query terms in it. A document with no stored messages field
						// fails here.
						TokenStream tokenStream = createAnalyzer().tokenStream("messages", new StringReader(doc.get("messages")));
						// Null when no fragment of messages matches the highlight query, and that
						// null is stored in the map.
						String highlight = highlighter.getBestFragment(tokenStream, doc.get("messages"));
						
						Map<String,String> map = new HashMap<String,String>();
						
						// Each stored Field is copied as name to string value. The entries put
						// after this loop replace any stored field with the same name.
						for (Object object : doc.getFields())
						{
							if (object instanceof Field)
							{
								Field f = (Field) object;
								map.put(f.name(), f.stringValue());
							}
						}
						map.put("highlight", highlight);
						map.put("ranking", String.valueOf(hitDoc.score));
						// The last "|" segment is dropped and the rest joined with " > ", so
						// "Root|Sales|Orders" becomes "Root > Sales". A path with no "|" throws.
						map.put("tooltip", doc.get("path").substring(0,
								doc.get("path").lastIndexOf("|")).replaceAll("\\|", " > "));
						list.add(map);
					}
				}
			}
					
			outputData.setData(CoreUIDataTypes.LIST_DATA, list);
		}
		catch (Exception e)
		{
			// Any failure, including the index lookups above, reaches the caller as a
			// UIProcessException.
			throw new UIProcessException(e, "ErrorRunningAction", "Error producing menu index.");
		}
		finally
		{
			// The searcher is closed before the directory it reads from. A failure while closing
			// is thrown and replaces any exception from the try block.
			try
			{
				if (indexSearcher != null)
				{
					indexSearcher.close();
				}
				if (directory != null)
				{
					directory.close();
				}
			}
			catch (Exception e)
			{
				throw new UIProcessException(e, "ErrorRunningAction", "Error producing menu index.");
			}
		}
		return CoreUIOutcomes.SUCCESS_OUTCOME;
	}

	// Only the highlighting token stream uses this analyser, so a subclass's analyser has to
	// tokenise messages the way the index was built for highlights to line up.
	protected Analyzer createAnalyzer()
	{
		return new StandardAnalyzer();
	}

	// indexName already contains the platform separator, so the result mixes "/" with that
	// separator, for example dir + "/" + name + separator + "x/menu1".
	private Directory getDirectory(String indexDirectory, String indexName) throws IllegalStateException, IOException
	{
		return FSDirectory.getDirectory(indexDirectory+"/"+indexName);
	}

}
