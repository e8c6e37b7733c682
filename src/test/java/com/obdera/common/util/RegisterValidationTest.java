package com.obdera.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks RegisterSubmitListener runs, against the rules its warnings state. */
public class RegisterValidationTest {

	@Test
	public void userNameIs4To20LettersDigitsOrUnderscore() {
		assertTrue(StringUtil.isValidUsername("stu_01"));
		assertTrue(StringUtil.isValidUsername("abcd"));
		assertTrue(StringUtil.isValidUsername("a2345678901234567890"));
		assertFalse(StringUtil.isValidUsername("abc"));
		assertFalse(StringUtil.isValidUsername("a23456789012345678901"));
		assertFalse(StringUtil.isValidUsername("stu-01"));
		assertFalse(StringUtil.isValidUsername("学生01"));
	}

	@Test
	public void passwordIs6To16LettersOrDigits() {
		assertTrue(StringUtil.isValidPassword("pass123"));
		assertTrue(StringUtil.isValidPassword("123456"));
		assertFalse(StringUtil.isValidPassword("pa123"));
		assertFalse(StringUtil.isValidPassword("p234567890123456x"));
		assertFalse(StringUtil.isValidPassword("pass_123"));
	}

	@Test
	public void phoneIs11DigitsStartingWith1() {
		assertTrue(PhoneUtil.isValidPhone("13800138000"));
		assertFalse(PhoneUtil.isValidPhone("23800138000"));
		assertFalse(PhoneUtil.isValidPhone("1380013800"));
		assertFalse(PhoneUtil.isValidPhone("138001380001"));
		assertFalse(PhoneUtil.isValidPhone("1380013800a"));
	}
}
