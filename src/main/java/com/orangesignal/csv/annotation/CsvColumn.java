package com.orangesignal.csv.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * タイプの各プロパティに自動的にマッピングすることができるCSVカラムを表すアノテーションです。
 * このアノテーションは ElementType.FIELD または ElementType.METHOD で付加することができます。
 */
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface CsvColumn {

    /**
     * {@code position} は、CSV カラムの位置です。
     */
    int position() default -1;

    /**
     * {@code name} は、CSV カラムの名前です。
     */
    String name() default "";

    /**
     * {@code format} は、値の書式文字列です。
     */
    String format() default "";

    /**
     * {@code language} は、文字列の読み取りと設定を行う際に使用する言語 ({@code Locale}) のコードです。
     */
    String language() default "";

    /**
     * {@code country} は、文字列の読み取りと設定を行う際に使用する国 ({@code Locale}) のコードです。
     */
    String country() default "";

    /**
     * {@code timezone} は、{@code Date} や {@code Calendar} の読み取りと設定を行う際に使用するタイムゾーン
     * ({@code TimeZone}) のコードです。
     */
    String timezone() default "";

    /**
     * {@code currency} は、通貨の書式を行う際に使用する通貨コードです。
     */
    String currency() default "";

}
