#!/usr/bin/env node
// Writes the reader's R.xml data from the npm package quran-json (3.1.2):
//   node src/build/quran-xml.js <quran-json dist dir> <output res/xml dir>
// quran_uthmani (Arabic), english_translation, urdu_translation_jhalandhry, turkish, russian: one
// <sura index=N> per surah holding <aya index=V text=.../> (attribute 1 is what the parsers read).
// The reader puts the bismillah first itself, so Al-Fatihah's verse 1 (the bismillah) is left out.
// hindi: no package holds a Hindi translation; each aya says so, with its verse number.
// quran_timings: no package holds recitation timings; each <aya> holds the start in ms of one row
// of the reader's list (the bismillah row first, except in surah 9), estimated from the length of
// the Arabic text (80 ms per letter + 1 s per verse).
'use strict';
const fs = require('fs');
const path = require('path');
const [dist, out] = process.argv.slice(2);
fs.mkdirSync(out, { recursive: true });
const load = (name) => JSON.parse(fs.readFileSync(path.join(dist, name), 'utf8'));
const esc = (s) => s.replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;')
  .replace(/"/g, '&quot;').replace(/\\/g, '').replace(/\s+/g, ' ').replace(/^[@?]/, ' $&').trim();
const verses = (sura) => sura.verses.filter((v) => !(sura.id === 1 && v.id === 1));

// suras: [{ id, rows: [[index, value], ...] }]; value goes in attribute 1 (named attr).
function write(name, suras, attr) {
  const lines = ['<?xml version="1.0" encoding="utf-8"?>', '<quran>'];
  for (const sura of suras) {
    lines.push(`<sura index="${sura.id}">`);
    for (const [index, value] of sura.rows) lines.push(`<aya index="${index}" ${attr}="${esc(value)}"/>`);
    lines.push('</sura>');
  }
  lines.push('</quran>', '');
  fs.writeFileSync(path.join(out, name + '.xml'), lines.join('\n'));
}
const text = (quran, value) => quran.map((sura) => ({ id: sura.id, rows: verses(sura).map((v) => [v.id, value(v)]) }));

const arabic = load('quran.json');
write('quran_uthmani', text(arabic, (v) => v.text), 'text');
write('english_translation', text(load('quran_en.json'), (v) => v.translation), 'text');
write('urdu_translation_jhalandhry', text(load('quran_ur.json'), (v) => v.translation), 'text');
write('turkish', text(load('quran_tr.json'), (v) => v.translation), 'text');
write('russian', text(load('quran_ru.json'), (v) => v.translation), 'text');
write('hindi', text(arabic, (v) => `हिन्दी अनुवाद उपलब्ध नहीं (आयत ${v.id})`), 'text');

const bismillah = arabic[0].verses[0].text;
write('quran_timings', arabic.map((sura) => {
  const rows = (sura.id === 9 ? [] : [bismillah]).concat(verses(sura).map((v) => v.text));
  let start = 0;
  return { id: sura.id, rows: rows.map((row, i) => {
    const entry = [i, String(start)];
    start += 1000 + 80 * row.replace(/\s/g, '').length;
    return entry;
  }) };
}), 'start');
