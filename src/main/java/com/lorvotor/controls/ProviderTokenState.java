/*
 * Builds a provider whose title, subtitle, unique id and cloud provider come from a TokenState
 * instead of the flat store keys. The TokenState is either passed in, which also writes its JSON
 * under tokenState, or rebuilt lazily from that key on first access.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/**
 * @hidden 
 */
public class ProviderTokenState extends ProviderBase
{
	public static String typeName = "TokenState";

	private TokenState _tokenState;

	public ProviderTokenState() {
		super();

		getStore().put("type", typeName);
	}

	public ProviderTokenState(HashMap json)
	{
		super(json);
		getStore().put("type", typeName);
	}

	public ProviderTokenState(TokenState tokenState)
	{
		super(null);
		_tokenState = tokenState;

		getStore().put("tokenState", tokenState.getJSON());
		getStore().put("type", typeName);
	}

	public TokenState getTokenState()
	{
		// The JSON and no-argument constructors leave the field null, so it is rebuilt once from
		// the stored tokenState dictionary and then reused.
		if (_tokenState == null)
		{
			_tokenState = new TokenState();
			_tokenState.loadJSON(resolveDictionaryForKey("tokenState"));
		}
		return _tokenState;
	}

	public CloudProviderType getProvider() {
		return getTokenState().getProvider();
	}

	public String getTitle() {
		String title = getTokenState().getUserInfo().resolveStringForKey("title");
		// Falls back to the display name when the user info has no title key.
		if (title == null) {
			title = getTokenState().getUserInfo().getDisplayName();
		}
		return title;
	}

	public String getSubTitle() {
		return getTokenState().getUserInfo().getEmail();
	}

	public String getUniqueId() {
		return getTokenState().getAdditionalIdentifier();
	}
}
