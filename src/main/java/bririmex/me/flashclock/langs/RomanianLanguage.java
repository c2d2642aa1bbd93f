/*
 * Builds a Romanian word-clock face. addLines lays out hour words in the upper rows and minute
 * words below, and getLightTags maps a time to the tags to light. Up to minute 39 each range
 * lights the hour plus SI and a minute phrase. From minute 40 it lights the next hour with FARA
 * and the remaining minutes. Eleven spans UNSPRE and ZECE, so every branch asks both getHourString
 * and getSecondHourString for the hour.
 */
package bririmex.me.flashclock.langs;

import java.util.HashSet;
import java.util.Set;

import bririmex.me.flashclock.ConfigurationManager;
import bririmex.me.flashclock.FlashWatchFaceService;

public class RomanianLanguage implements ConfigurationManager.WatchLanguage
{

	@Override
	public void addLines(FlashWatchFaceService.Engine engine)
	{
		engine.addWord("DOISPE", "doispe" );
		engine.gibberFinish();
		engine.nextLine();
		engine.addWord("UNU", "unu" );
		engine.addWord("DOI", "doi");
		engine.addWord("TREI", "trei");
		engine.gibberFinish();
		engine.nextLine();
		engine.addWord("PATRU", "patru" );
		engine.addWord("CINCI", "cincih");
		engine.addWord("OPT", "opt");
		engine.gibberFinish();
		engine.nextLine();
		engine.addWord("SASE", "sase" );
		engine.addWord("SAPTE", "sapte");
		engine.addWord("NOUA", "noua");
		engine.gibberFinish();
		engine.nextLine();
		engine.addWord("UNSPRE", "unspe" );
		// ZECE's "zeceh" tag serves both as hour ten and as the second half of eleven, so
		// getLightTags adds it for hours 10 and 11.
		engine.addWord("ZECE", "zeceh");
		engine.gibberFinish();
		engine.nextLine(); 
		engine.addWord("SI", "si" );
		engine.addWord("FARA", "fara");
		engine.addWord("L", "gibber");
		engine.addWord("JUMATE","jumate");
		engine.gibberFinish();
		engine.nextLine(); 
		// These three words carry separate tags: cincit alone gives five, zecet alone gives ten,
		// and all three together spell fifteen.
		engine.addWord("CINCI", "cincit" );
		engine.addWord("SPRE", "cspre");
		engine.addWord("ZECE","zecet");
		engine.gibberFinish();
		engine.nextLine(); 
		engine.addWord("DOUAZECI", "douazeci" );
		engine.gibberFinish();
		engine.nextLine(); 
		engine.addWord("TREIZECI", "treizeci" );
		engine.gibberFinish();
		engine.nextLine(); 
		engine.addWord("F", "gibber" );
		// SI and CINCI on the last row share "sicinci", which is lit for minutes 25 to 29
		// ("si douazeci si cinci") and 35 to 39 ("si treizeci si cinci").
		engine.addWord("SI", "sicinci");
		engine.addWord("O", "gibber");
		engine.addWord("CINCI","sicinci");
		engine.gibberFinish();
	}

	@Override
	public Set<String> getLightTags(int hour, int minute)
	{
		// No fixed lead-in word is added; each set is built from the hour tags plus the minute
		// phrase.
		Set<String> toRet = new HashSet<String>();
		
		// Branches check only their upper bound and rely on earlier branches for the lower one, so
		// a negative minute is treated as on the hour.
		if(minute < 5)
		{
			toRet.add(getHourString(hour));
			toRet.add(getSecondHourString(hour));
		}
		else if(minute < 10)
		{
			toRet.add(getHourString(hour));
			toRet.add(getSecondHourString(hour));
			toRet.add("si");
			toRet.add("cincit");
		}
		else if(minute < 15)
		{
			toRet.add(getHourString(hour));
			toRet.add(getSecondHourString(hour));
			toRet.add("si");
			toRet.add("zecet");
		}
		else if(minute < 20)
		{
			// Fifteen past lights CINCI, SPRE and ZECE together.
			toRet.add(getHourString(hour));
			toRet.add(getSecondHourString(hour));
			toRet.add("si");
			toRet.add("cincit");
			toRet.add("cspre");
			toRet.add("zecet");
		}
		else if(minute < 25)
		{
			toRet.add(getHourString(hour));
			toRet.add(getSecondHourString(hour));
			toRet.add("si");
			toRet.add("douazeci");
		}
		else if(minute < 30)
		{
			toRet.add(getHourString(hour));
			toRet.add(getSecondHourString(hour));
			toRet.add("si");
			toRet.add("douazeci");
			toRet.add("sicinci");
		}
		else if(minute < 35)
		{
			toRet.add(getHourString(hour));
			toRet.add(getSecondHourString(hour));
			toRet.add("si");
			toRet.add("treizeci");			
		}
		else if(minute < 40)
		{
			toRet.add(getHourString(hour));
			toRet.add(getSecondHourString(hour));
			toRet.add("si");
			toRet.add("treizeci");
			toRet.add("sicinci");
		}
		else if(minute < 45)
		{
			// From minute 40 the time is told as the next hour minus the remainder. For example,
			// 10:47 takes the minute<50 branch with hour 11, giving unspe, zeceh, fara, cincit,
			// cspre and zecet.
			toRet.add(getHourString(hour+1));
			toRet.add(getSecondHourString(hour+1));
			toRet.add("fara");
			toRet.add("douazeci");
		}
		else if(minute < 50)
		{
			toRet.add(getHourString(hour+1));
			toRet.add(getSecondHourString(hour+1));
			toRet.add("fara");
			toRet.add("cincit");
			toRet.add("cspre");
			toRet.add("zecet");
		}
		else if(minute < 55)
		{
			toRet.add(getHourString(hour+1));
			toRet.add(getSecondHourString(hour+1));
			toRet.add("fara");
			toRet.add("zecet");
		}
		else 
		{
			// The final else catches every minute from 55 upward, including values of 60 or more.
			toRet.add(getHourString(hour+1));
			toRet.add(getSecondHourString(hour+1));
			toRet.add("fara");
			toRet.add("cincit");
		}
		
		
		return toRet;
	}
	
	// Eleven is spelled across two words on the board (UNSPRE + ZECE)
	public String getSecondHourString(int hour)
	{
		
		// Hour 11 is the only value given a second tag. Any other hour gets a string that no word
		// on this board uses as its tag.
		switch(hour)
		{
			case 11: return "zeceh";
			default: return "";
		}
	}
	
	/**
	 * Uses the same 0 to 13 mapping as the English layout, so hour+1 from 12 comes back round to
	 * "unu". Eleven returns only the UNSPRE half, and values outside the range give "gibber".
	 */
	public String getHourString(int hour)
	{
		
		switch(hour)
		{
		case 0: return "doispe";
		case 1: return "unu";
		case 2: return "doi";
		case 3: return "trei";
		case 4: return "patru";
		case 5: return "cincih";
		case 6: return "sase";
		case 7: return "sapte";
		case 8: return "opt";
		case 9: return "noua";
		case 10: return "zeceh";
		case 11: return "unspe";
		case 12: return "doispe";
		case 13: return "unu";
		default: return "gibber";
		}
	}
	
}
