/*
 * Builds an English word-clock face. addLines lays out ten rows of letters on the engine and tags
 * each word, and getLightTags turns a time into the set of tags to light. FIVE and TEN each appear
 * twice, so they get separate minute and hour tags ("fivet"/"fiveh", "tent"/"tenh"). This lets the
 * minute copy and the hour copy be lit independently. Filler letters carry the "gibber" tag, which
 * getLightTags only returns through getHourString's default case.
 */
package bririmex.me.flashclock.langs;

import java.util.HashSet;
import java.util.Set;

import bririmex.me.flashclock.ConfigurationManager;
import bririmex.me.flashclock.FlashWatchFaceService;

public class EnglishLanguage implements ConfigurationManager.WatchLanguage
{
	/**
	 * Rows are built in call order: words go left to right, gibberFinish follows each row's last
	 * word, and nextLine starts the next row. The final row therefore ends with gibberFinish and
	 * no nextLine.
	 */
	@Override
	public void addLines(FlashWatchFaceService.Engine engine)
	{
		engine.addWord("IT", "itis" ).addLetter("L", "gibber").addWord("IS", "itis");
		engine.gibberFinish();
		engine.nextLine();
		engine.addWord("A", "aquarter");
		engine.addWord("X", "gibber");
		engine.addWord("QUARTER", "aquarter");
		engine.gibberFinish();
		engine.nextLine(); 
		engine.addWord("TWENTY", "twenty");
		engine.addWord("G", "gibber");
		engine.addWord("FIVE","fivet");
		engine.gibberFinish();
		engine.nextLine();
		engine.addWord("HALF", "half");
		engine.addWord("B", "gibber");
		engine.addWord("TEN", "tent");
		engine.addWord("F", "gibber");
		engine.addWord("TO", "to");
		engine.gibberFinish();
		engine.nextLine();
		engine.addWord("R", "gibber");
		engine.addWord("PAST", "past");
		engine.addWord("U", "gibber");
		engine.addWord("NINE", "nine");
		engine.addWord("TEN","tenh");
		engine.gibberFinish();
		engine.nextLine();
		engine.addWord("ONE", "one");
		engine.addWord("SIX", "six");
		engine.addWord("THREE", "three");
		engine.addWord("TWO", "two");
		engine.gibberFinish();
		engine.nextLine();
		engine.addWord("FOUR", "four");
		engine.addWord("FIVE", "fiveh");
		engine.addWord("B", "gibber");
		// ASLPL carries the "date" tag, which getLightTags never adds.
		engine.addWord("ASLPL", "date");
		engine.gibberFinish();
		engine.nextLine();
		engine.addWord("EIGHT", "eight");
		engine.addWord("ELEVEN", "eleven");
		engine.gibberFinish();
		engine.nextLine();
		engine.addWord("SEVEN", "seven");
		engine.addWord("TWELVE", "twelve");
		engine.gibberFinish();
		engine.nextLine();
		engine.addWord("SE", "gibber");
		engine.addWord("OCLOCK", "oclock");
		engine.gibberFinish();
	}

	@Override
	public Set<String> getLightTags(int hour, int minute)
	{
		Set<String> toRet = new HashSet<String>();
		
		// "itis" is added for every minute, so it is always in the result.
		toRet.add("itis");
		
		// Minutes fall into five-minute buckets. Each branch checks only its upper bound because
		// earlier branches already took the smaller values, so a negative minute lands in this
		// o'clock case.
		if(minute < 5)
		{
			toRet.add(getHourString(hour));
			toRet.add("oclock");
		}
		else if(minute < 10)
		{
			toRet.add("fivet");
			toRet.add("past");
			toRet.add(getHourString(hour));
		}
		else if(minute < 15)
		{
			toRet.add("tent");
			toRet.add("past");
			toRet.add(getHourString(hour));
		}
		else if(minute < 20)
		{
			toRet.add("aquarter");
			toRet.add("past");
			toRet.add(getHourString(hour));
		}
		else if(minute < 25)
		{
			toRet.add("twenty");
			toRet.add("past");
			toRet.add(getHourString(hour));
		}
		else if(minute < 30)
		{
			toRet.add("twenty");
			toRet.add("fivet");
			toRet.add("past");
			toRet.add(getHourString(hour));
		}
		else if(minute < 35)
		{
			toRet.add("half");
			toRet.add("past");
			toRet.add(getHourString(hour));
		}
		else if(minute < 40)
		{
			// From minute 35 the phrase counts toward the next hour, hence hour+1. For example,
			// 7:42 takes the minute<45 branch and yields itis, twenty, to and eight ("IT IS TWENTY
			// TO EIGHT").
			toRet.add("twenty");
			toRet.add("fivet");
			toRet.add("to");
			toRet.add(getHourString(hour+1));
		}
		else if(minute < 45)
		{
			toRet.add("twenty");
			toRet.add("to");			
			toRet.add(getHourString(hour+1));
		}
		else if(minute < 50)
		{
			toRet.add("aquarter");
			toRet.add("to");			
			toRet.add(getHourString(hour+1));
		}
		else if(minute < 55)
		{
			toRet.add("tent");
			toRet.add("to");			
			toRet.add(getHourString(hour+1));
		}
		else if(minute < 60)
		{
			// A minute of 60 or more matches no branch, leaving only "itis".
			toRet.add("fivet");
			toRet.add("to");			
			toRet.add(getHourString(hour+1));
		}
		
		
		return toRet;
	}
	
	/**
	 * Maps an hour value to its word tag. Both 0 and 12 give "twelve", and 13 gives "one", so
	 * hour+1 from 12 comes back round to one. Any other value falls through to "gibber".
	 */
	public String getHourString(int hour)
	{
		switch(hour)
		{
		case 0: return "twelve";
		case 1: return "one";
		case 2: return "two";
		case 3: return "three";
		case 4: return "four";
		case 5: return "fiveh";
		case 6: return "six";
		case 7: return "seven";
		case 8: return "eight";
		case 9: return "nine";
		case 10: return "tenh";
		case 11: return "eleven";
		case 12: return "twelve";
		case 13: return "one";
		default: return "gibber";
		}
	}
	
}
