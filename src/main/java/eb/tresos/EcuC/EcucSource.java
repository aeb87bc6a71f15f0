/*
 * Classifies where a configuration value came from by turning the element's integer importer-info
 * code into a SourceType and pairing it with a details string. The caller then tests the result
 * with isOneOf.
 */
package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.datamodel2.api.model.ImporterInfo;

/**
 * This is a helper class for analyzing the source of a value.
 *
 */
public class EcucSource
{
	public enum SourceType
	{
		undefined,
		MANUAL_EDITED,
		DEF,
		CALC,
		CALCDEF,
		PRE,
		REC,
		IMPORTED;
	}

	public SourceType type;
	public String details;

	EcucSource(SourceType type, String details)
	{
		this.type = type;
		this.details = details;
	}
	
	/**
	 * Only exact codes match. For example, 12 maps to CALCDEF rather than being read as 4 plus 8,
	 * and every other value falls to undefined.
	 */
	private static SourceType getSourceType(int sourceCode)
	{
		switch (sourceCode)
		{
		case 2:
			return SourceType.MANUAL_EDITED;
		case 4:
			return SourceType.DEF;
		case 8:
			return SourceType.CALC;
		case 12:
			return SourceType.CALCDEF;
		case 16:
			return SourceType.PRE;
		case 32:
			return SourceType.REC;
		case 64:
			return SourceType.IMPORTED;
		default:
			return SourceType.undefined;
		}
	}
	
		
	/**
	 * Details holds the importer name for IMPORTED. Otherwise it holds the first data string of
	 * the first importer info, or stays empty.
	 */
	static EcucSource fromDcTxt(DCtxt ecucElement)
	{
		SourceType sourceType = getSourceType(ecucElement.any.getImporterInfo());
		String details = "";
	
		if(sourceType == SourceType.IMPORTED)
			details = ecucElement.any.getImporterName();
		else
		{
			ImporterInfo[] importerInfos = ecucElement.any.getImporterInfos();
			if(importerInfos.length != 0)
			{
				String[] data = importerInfos[0].getData();
				if(data != null && data.length != 0)
					details = data[0];
			}
		}
		
		return new EcucSource(sourceType, details);
	}
	
	
	/**
	 * Returns false when called with no arguments.
	 */
	public boolean isOneOf(SourceType... sourceTypes)
	{
		for (SourceType sourceType : sourceTypes)
		{
			if (type == sourceType)
				return true;
		}
		
		return false;
	}
}
